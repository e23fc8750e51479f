/*
 * Shows a goods screen with three four-column grids and a music bar that appears only while the
 * current device reports a playing track. The first two grids are filled from two network goods
 * services, fetched on an IO thread and delivered on the main thread; the third is built from
 * string resources. All three grids reload on every resume. The network subscriptions are kept in
 * a CompositeSubscription created in onViewCreated and cleared in onPause, so results still
 * pending at pause are dropped. A message listener registered in onViewCreated takes media session
 * info for the current device, hands it to a Handler, and then shows or hides the music bar and
 * passes the info to the child MusicBarFragment.
 */
package com.torsazo.assistant.ui.main.recreation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.android.example.github.binding.FragmentDataBindingComponent
import com.fet.speaker.R
import com.torsazo.android.common.utils.ApplicationUtils
import com.torsazo.android.common.utils.LogUtil
import com.torsazo.assistant.AssistantApplication
import com.torsazo.assistant.data.model.GoodsBean
import com.torsazo.assistant.data.prefs.TichomePreferenceHelper
import com.torsazo.assistant.databinding.LayoutGoodsListBinding
import com.torsazo.assistant.message.MessageManager
import com.torsazo.assistant.ui.booklist.BookListActivity
import com.torsazo.assistant.ui.booklist.BookType
import com.torsazo.assistant.ui.booklist.IboApiHelper
import com.torsazo.assistant.ui.booklist.KizpadApiHelper
import com.torsazo.assistant.ui.main.device.home.fragments.MusicBarFragment
import com.torsazo.assistant.ui.main.recreation.viewmodel.GoodsList
import com.torsazo.assistant.ui.main.recreation.viewmodel.RecreationAdapter
import com.torsazo.assistant.ui.main.recreation.viewmodel.RecreationItemAdapter
import com.torsazo.assistant.util.AppExecutors
import com.torsazo.assistant.util.binding.autoCleared
import com.torsazo.tichome.media.MediaSessionInfo
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class RecreationFragment : Fragment() {

    override fun onAttach(context: Context) {
        mContext = context
        super.onAttach(context)
    }

    /**
     * Loads goods from KizpadApiHelper's bookService into listView2. A response whose goods field
     * is null leaves the grid's current contents as they are, and errors are only logged.
     */
    private fun initKIZGoogdList() {
        val service = KizpadApiHelper().bookService
        val subscription = service.goods.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            run {
                                if (response.goods != null) {
                                    // Copies the goods into a new ArrayList so that each response
                                    // gives the adapter a fresh list instance.
                                    val list = ArrayList<GoodsBean>()
                                    list.addAll(response.goods)
                                    binding.listView2.adapter.let {
                                        (it as RecreationItemAdapter).submitList(list)
                                    }
                                }
                            }
                        },
                        { throwable: Throwable ->
                            Log.d(TAG, "throwable=" + throwable)
                        }
                )
        // onViewCreated creates mSubscriptions before onResume calls this method, so the request
        // is tracked and onPause can cancel it.
        mSubscriptions?.add(subscription)
    }

    /**
     * Same flow as initKIZGoogdList, but it reads IboApiHelper's iboService and fills listView1.
     */
    private fun initData() {
        val service = IboApiHelper().iboService
        val subscription = service.goods.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            run {
                                if (response.goods != null) {
                                    val list = ArrayList<GoodsBean>()
                                    list.addAll(response.goods)
                                    binding.listView1.adapter.let {
                                        (it as RecreationItemAdapter).submitList(list)
                                    }
                                }
                            }
                        },
                        { throwable: Throwable ->
                            Log.d(TAG, "throwable=" + throwable)
                        }
                )
        mSubscriptions?.add(subscription)
    }

    /**
     * Builds seven beans from matching name and url resources. Every bean shares the third title
     * as its coverName. The beans go to listView3 with no network call, so each resume submits the
     * same content again.
     */
    fun initDataRL() {
        val list = ArrayList<GoodsBean>()
        var bean = GoodsBean()
        bean.gdsName = getString(R.string.goods_name_1)
        bean.coverUrl = getString(R.string.goods_url_1)
        bean.coverName = getString(R.string.goods_title_3)
        list.add(bean)
        bean = GoodsBean()
        bean.gdsName = getString(R.string.goods_name_2)
        bean.coverUrl = getString(R.string.goods_url_2)
        bean.coverName = getString(R.string.goods_title_3)
        list.add(bean)
        bean = GoodsBean()
        bean.gdsName = getString(R.string.goods_name_3)
        bean.coverUrl = getString(R.string.goods_url_3)
        bean.coverName = getString(R.string.goods_title_3)
        list.add(bean)
        bean = GoodsBean()
        bean.gdsName = getString(R.string.goods_name_4)
        bean.coverUrl = getString(R.string.goods_url_4)
        bean.coverName = getString(R.string.goods_title_3)
        list.add(bean)
        bean = GoodsBean()
        bean.gdsName = getString(R.string.goods_name_5)
        bean.coverUrl = getString(R.string.goods_url_5)
        bean.coverName = getString(R.string.goods_title_3)
        list.add(bean)
        bean = GoodsBean()
        bean.gdsName = getString(R.string.goods_name_6)
        bean.coverUrl = getString(R.string.goods_url_6)
        bean.coverName = getString(R.string.goods_title_3)
        list.add(bean)
        bean = GoodsBean()
        bean.gdsName = getString(R.string.goods_name_7)
        bean.coverUrl = getString(R.string.goods_url_7)
        bean.coverName = getString(R.string.goods_title_3)
        list.add(bean)
        // The cast needs the adapter that onViewCreated installs; if listView3 has no adapter, the
        // cast of null throws.
        binding.listView3.adapter.let {
            (it as RecreationItemAdapter).submitList(list)
        }
    }

    /**
     * Inflates the layout through the fragment's DataBindingComponent and looks up MessageManager
     * among the application's local services. The cast needs the application to be an
     * AssistantApplication.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.layout_goods_list,
                container,
                false,
                dataBindingComponent)

        val application = ApplicationUtils.getApplication()
        mMessageManager = (application as AssistantApplication).getLocalService(MessageManager::class.java)
        // The music bar starts hidden; only a media message with a non-empty title makes it
        // visible.
        binding.musicBarContainer.visibility = View.GONE

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mAdapter = RecreationAdapter(dataBindingComponent, AppExecutors())
        binding.listviewRe.adapter = mAdapter
        binding.listviewRe.layoutManager = LinearLayoutManager(activity)

        // The listener is registered for the exact path that the listener itself checks again
        // before parsing.
        if (mMessageManager != null) {
            mMessageManager!!.registerPathListener("/media/media_session_info", mMessageListener)
        }

        // After recreation the child fragment manager may already hold a MusicBarFragment, so it
        // is reused; a new one is added only when none is found, which avoids adding a duplicate.
        musicBarFragment = childFragmentManager
                .findFragmentById(com.torsazo.assistant.R.id.music_bar_container) as MusicBarFragment?
        if (musicBarFragment == null) {
            musicBarFragment = MusicBarFragment.newInstance()
            childFragmentManager.beginTransaction()
                    .add(com.torsazo.assistant.R.id.music_bar_container, musicBarFragment!!).commit()
        }
        binding.listviewRe.visibility = View.GONE
        listGoods = ArrayList()
        //IBO 列表
        val mAdapter1 = RecreationItemAdapter(dataBindingComponent, AppExecutors(), R.layout.item_recreation_list1)
        binding.listView1.adapter = mAdapter1
        // Four columns per row; listView2 and listView3 use the same layout.
        binding.listView1.layoutManager = GridLayoutManager(binding.listView1.context, 4)
        // Opens BookListActivity with BookType.IBO stored under the PARAM key; the second button
        // does the same with KIZPAD.
        binding.moreBtn1.setOnClickListener {
            val intent = Intent(it.context, BookListActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(PARAM, BookType.IBO)
            it.context.startActivity(intent.putExtras(bundle))
        }
        binding.tip1.text = getString(R.string.goods_title_1)

        //KIZPAD 列表
        val mAdapter2 = RecreationItemAdapter(dataBindingComponent, AppExecutors(), R.layout.item_recreation_list)
        binding.listView2.adapter = mAdapter2
        binding.listView2.layoutManager = GridLayoutManager(binding.listView2.context, 4)
        binding.moreBtn2.setOnClickListener {
            val intent = Intent(it.context, BookListActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(PARAM, BookType.KIZPAD)
            it.context.startActivity(intent.putExtras(bundle))
        }
        binding.tip2.text = getString(R.string.goods_title_2)

        val mAdapter3 = RecreationItemAdapter(dataBindingComponent, AppExecutors(), R.layout.item_recreation_list)
        binding.listView3.adapter = mAdapter3
        binding.listView3.layoutManager = GridLayoutManager(binding.listView2.context, 4)
        binding.tip3.text = getString(R.string.goods_title_3)
        // Created last, before the first onResume, so each fetch started in onResume has a
        // composite to join.
        mSubscriptions = CompositeSubscription()
    }

    /**
     * Every resume requests both network lists again and rebuilds the local list.
     */
    override fun onResume() {
        super.onResume()
        initData()
        initDataRL()
        initKIZGoogdList()
    }

    override fun onPause() {
        super.onPause()
        // clear() unsubscribes pending requests but keeps the composite usable, so the next
        // onResume can add new subscriptions to it.
        mSubscriptions?.clear()
    }

    /**
     * The listener lives until onDestroy, longer than the view, so messages can arrive with no
     * view; the posted block checks for that. Removing all callbacks drops posts that have not run
     * yet.
     */
    override fun onDestroy() {
        super.onDestroy()
        mMessageManager?.unregisterPathListener(mMessageListener)
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private var dataBindingComponent: DataBindingComponent =
            FragmentDataBindingComponent(this)

    var binding by autoCleared<LayoutGoodsListBinding>()

    private var mAdapter by autoCleared<RecreationAdapter>()
    private var mContext: Context? = null
    var musicBarFragment: MusicBarFragment? = null
        private set
    private var listGoods: ArrayList<GoodsList>? = null
    private var mSubscriptions: CompositeSubscription? = null
    private var mMessageManager: MessageManager? = null
    /**
     * Bundle key used by both more buttons to pass the BookType.
     */
    val PARAM = "bookType"

    companion object {
        var TAG = "RecreationFragment"
            private set
        fun newInstance(): RecreationFragment {
            return RecreationFragment()
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment; posting to
     * it moves view updates off the message callback's thread.
     */
    internal var mHandler = Handler()

    private val mMessageListener = object : MessageManager.IMessageListener {
        override fun onMessageReceived(path: String?, data: ByteArray?, deviceId: String?) {
            LogUtil.d(TAG, "path $path  $data  $deviceId")
            val currentDeviceId = TichomePreferenceHelper.getCurrentDeviceId()
            // Matching uses a substring test on trimmed values. For example, current id "ab"
            // accepts incoming " xab1 ". If no current device is set, every message is ignored.
            if (!currentDeviceId.isNullOrEmpty() && deviceId!!.trim().contains(TichomePreferenceHelper.getCurrentDeviceId()!!.trim())) {
                mHandler.post {
                    // Runs only when the view exists, the path is the media session path and data
                    // is present.
                    if (this@RecreationFragment.view != null && "/media/media_session_info" == path && data != null) {
                        val info: MediaSessionInfo? = JSON.parseObject(data, MediaSessionInfo::class.java)
                        // No info, no metadata, or a null or empty title counts as not playing.
                        // The play flag is stored as false and the bar is hidden, but the info
                        // (possibly null) is still passed to the music bar.
                        if (info == null || info.metadataInfo == null || info.metadataInfo.title == null || info.metadataInfo.title.isEmpty()) {
                            TichomePreferenceHelper.setIsPlay(false)
                            binding.musicBarContainer.visibility = View.GONE
                            musicBarFragment!!.setData(deviceId, info)
                        } else {
                            // A non-empty title counts as playing. The flag is stored as true and
                            // the bar is shown before the music bar is given the info.
                            TichomePreferenceHelper.setIsPlay(true)
                            binding.musicBarContainer.visibility = View.VISIBLE
                            musicBarFragment!!.setData(deviceId, info)
                        }
                    }
                }
            }
        }
    }
}
