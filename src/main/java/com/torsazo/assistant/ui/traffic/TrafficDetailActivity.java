/*
 * Shows the details of one transit line. onCreate parses a JSON Entry from the "data" intent
 * extra, fills in the start and end stations and times, and hands the entry's station array to a
 * RecyclerView. The inner adapter reads the activity's stationCards and entry fields directly,
 * drawing one row per station with connector lines and coloured transfer badges. The back button
 * finishes the activity.
 */
package com.torsazo.assistant.ui.traffic;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fet.speaker.R;
import com.google.gson.Gson;
import com.torsazo.assistant.engine.answer.data.CityTransportData;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.base.BaseViewHolder;

public class TrafficDetailActivity extends BaseActivity {

  @BindView(R.id.title_tv)
  TextView mToolBarTitle;

  @BindView(R.id.start)
  TextView start;

  @BindView(R.id.end)
  TextView end;

  @BindView(R.id.start_time)
  TextView startTime;

  @BindView(R.id.end_time)
  TextView endTime;

  @BindView(R.id.price)
  TextView price;

  @BindView(R.id.list)
  RecyclerView list;

  /**
   * Set once in onCreate; the adapter uses its line name to leave out a badge for the line already
   * on screen.
   */
  private CityTransportData.Entry entry;

  private CityTransportData.StationCard[] stationCards;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    String data = getIntent().getStringExtra("data");
    // The extra must hold an Entry serialized as JSON. The stations array is taken from it once
    // and never refreshed.
    entry = new Gson().fromJson(data, CityTransportData.Entry.class);
    stationCards = entry.getStations();
    setTitle(entry.getLineName());
    start.setText(entry.getStartStation());
    end.setText(entry.getEndStation());
    startTime.setText(entry.getStartTime());
    endTime.setText(entry.getEndTime());

    list.setLayoutManager(new LinearLayoutManager(this));
    TrafficAdapter adapter = new TrafficAdapter();

    list.setAdapter(adapter);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.layout_traffic_detail;
  }

  /**
   * Both return_back and traffic_time are routed here, but only return_back has an action.
   */
  @OnClick({
      R.id.return_back,
      R.id.traffic_time,
  })
  public void onClickBtn(View view) {
    if (view.getId() == R.id.return_back) finish();
  }

  @Override
  protected String getPageName() {
    return "traffic_detail";
  }

  public class TrafficAdapter extends RecyclerView.Adapter<ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new ViewHolder(LayoutInflater.from(TrafficDetailActivity.this)
          .inflate(R.layout.layout_traffic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      CityTransportData.StationCard stationCard = stationCards[position];
      holder.name.setText(stationCard.stationName);
      // A null transfer string or colour array becomes an empty array, which yields no badges. For
      // example, "2/5" splits into two transfer entries.
      String[] transfer = stationCard.stationTransfer == null ? new String[0] : stationCard.stationTransfer.split("/");
      addTransfer(holder.container, stationCard.colors == null ? new String[0] : stationCard.colors, transfer);
      // Hides the connector above the first station and the one below the last; a line with a
      // single station hides both.
      holder.line1.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
      holder.line2.setVisibility(
          position == stationCards.length - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
      return stationCards.length;
    }

    /**
     * Pairs colours and transfer numbers by index, up to the shorter array. For example, 3 colours
     * with "2/5" gives 2 candidate badges.
     */
    private void addTransfer(LinearLayout container, String[] colors, String[] transfer) {
      LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.leftMargin =
          getResources().getDimensionPixelOffset(R.dimen.traffic_detail_margin);
      // Rows are recycled, so badges from an earlier binding must be removed or they would pile
      // up.
      container.removeAllViews();
      int paddingX =
          getResources().getDimensionPixelOffset(R.dimen.traffic_detail_padding_start_end);
      int paddingY =
          getResources().getDimensionPixelOffset(R.dimen.traffic_detail_padding_top_bottom);
      int size = Math.min(colors.length, transfer.length);
      for (int i = 0; i < size; i++) {
        String lineNo = getString(R.string.line_no, transfer[i]);
        // Skips a transfer whose formatted label begins the current line's name, so the line being
        // viewed is not shown as its own transfer.
        if (!entry.getLineName().startsWith(lineNo)) {
          TextView textView = new TextView(TrafficDetailActivity.this);
          // This overload of setTextSize takes the size in sp.
          textView.setTextSize(12);
          textView.setTextColor(getResources().getColor(R.color.white));
          textView.setText(lineNo);
          textView.setPadding(paddingX, paddingY, paddingX, paddingY);
          final GradientDrawable gradientDrawable =
              new GradientDrawable();
          gradientDrawable.setCornerRadius(
              getResources().getDimensionPixelOffset(R.dimen.traffic_detail_transfer_corner_radius));
          // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
          gradientDrawable.setColor(Color.parseColor(colors[i]));
          textView.setBackgroundDrawable(gradientDrawable);
          container.addView(textView, layoutParams);
        }
      }
    }
  }

  /**
   * Holds the views of one station row; its fields are filled by
   * TrafficDetailActivity$ViewHolder_ViewBinding.
   */
  public class ViewHolder extends BaseViewHolder {
    @BindView(R.id.line1)
    View line1;

    @BindView(R.id.line2)
    View line2;

    @BindView(R.id.dot)
    View dot;

    @BindView(R.id.current)
    ImageView current;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.container)
    LinearLayout container;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
    }
  }
}
