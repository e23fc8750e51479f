/*
 * Presenter for the astrology list. Its constructor registers it with the view, and getAstro just
 * calls the view back to show the items the view already holds.
 */
package com.torsazo.assistant.ui.booklist.astrology;

import android.content.Context;

import com.torsazo.assistant.ui.AstroService;
import com.torsazo.assistant.ui.booklist.AstroApiHelper;
import com.torsazo.assistant.ui.booklist.BookType;

public class AstrologyPresenter implements AstrologyContract.Presenter {
    // View this Presenter manipulates
    private AstrologyContract.View view;
    private AstroService astroService;
    private Context context;
    private BookType bookType;

    public AstrologyPresenter(Context context, AstrologyContract.View view, BookType bookType) {
        this.context = context;
        this.view = view;
        this.bookType = bookType;

        // Only ASTRO creates an AstroService; for other types the field stays null. Switching on a
        // null bookType throws NullPointerException.
        switch (bookType) {
            case ASTRO:
                AstroApiHelper helper = new AstroApiHelper();
                astroService = helper.getAstroService();
                break;
        }
        // This is how the fragment gets its presenter, so it must run before the fragment's
        // onViewCreated calls getAstro.
        view.setPresenter(this);
    }

    @Override
    public void getAstro() {
        view.injectAstro();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }
}
