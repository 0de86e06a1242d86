/*
 * Builds its three children in code and reports user actions to one OnSearchActionListener. A
 * field gaining focus reports search enabled, disableSearch reports it disabled, the keyboard
 * action reports the typed text, and the two buttons report their codes. Within this class only
 * disableSearch reports search disabled and swaps the buttons back, so the back button alone does
 * not leave search. The suggestion limit is read whenever the drop-down counts its rows, so
 * setMaxSuggestionCount also caps an adapter set before it.
 */
package materialsearchbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.smoothbalance.R;

import java.util.List;

/**
 * A row of a navigation button, the search field and a back button. The back button shows while
 * the field has focus (search enabled) and the navigation button otherwise. Typed text offers the
 * matching last suggestions in a drop-down.
 */
public class MaterialSearchBar extends LinearLayout {

    /**
     * Codes handed to onButtonClicked, one for each of the two buttons built below.
     */
    public static final int BUTTON_NAVIGATION = 2;
    public static final int BUTTON_BACK = 3;

    private ImageView imgnavigation;
    private AutoCompleteTextView edtsearch;
    private ImageView imgback;
    private OnSearchActionListener onSearchActionListener;
    /**
     * MAX_VALUE means no cap until setMaxSuggestionCount is called.
     */
    private int maxSuggestionCount = Integer.MAX_VALUE;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The bar itself can hold focus, so the field is not focused until it is tapped and
        // disableSearch can move focus off it.
        setFocusableInTouchMode(true);

        // 48 dp in pixels: at density 2.0 each button is 96 px square with 24 px padding on every
        // side.
        int button = (int) (48 * getResources().getDisplayMetrics().density);
        int padding = button / 4;

        imgnavigation = new ImageView(context);
        imgnavigation.setImageResource(R.drawable.ic_navicon);
        imgnavigation.setPadding(padding, padding, padding, padding);
        imgnavigation.setOnClickListener(v -> buttonClicked(BUTTON_NAVIGATION));
        addView(imgnavigation, new LayoutParams(button, button));

        edtsearch = new AutoCompleteTextView(context);
        edtsearch.setBackground(null);
        edtsearch.setSingleLine(true);
        // A threshold of 1 opens the drop-down from the first typed character.
        edtsearch.setThreshold(1);
        edtsearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Returning true consumes every editor action, so the listener gets the text, even empty,
        // and the keyboard's default handling does not run.
        edtsearch.setOnEditorActionListener((v, actionId, event) -> {
            if (onSearchActionListener != null) {
                onSearchActionListener.onSearchConfirmed(edtsearch.getText());
            }
            return true;
        });
        // Only a gain of focus is handled; losing it changes nothing. imgback is read when focus
        // changes, after the constructor has assigned it.
        edtsearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                imgnavigation.setVisibility(GONE);
                imgback.setVisibility(VISIBLE);
                if (onSearchActionListener != null) {
                    onSearchActionListener.onSearchStateChanged(true);
                }
            }
        });
        // Width 0 with weight 1 gives the field whatever width the two square buttons leave.
        addView(edtsearch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        imgback = new ImageView(context);
        imgback.setImageResource(R.drawable.ic_back);
        imgback.setPadding(padding, padding, padding, padding);
        // Hidden at the start because the field starts without focus.
        imgback.setVisibility(GONE);
        imgback.setOnClickListener(v -> buttonClicked(BUTTON_BACK));
        addView(imgback, new LayoutParams(button, button));
    }

    private void buttonClicked(int buttonCode) {
        if (onSearchActionListener != null) {
            onSearchActionListener.onButtonClicked(buttonCode);
        }
    }

    public void setOnSearchActionListener(OnSearchActionListener onSearchActionListener) {
        this.onSearchActionListener = onSearchActionListener;
    }

    /**
     * The value goes to this bar's own elevation, in pixels.
     */
    public void setCardViewElevation(int elevation) {
        setElevation(elevation);
    }

    public void setMaxSuggestionCount(int maxSuggestionCount) {
        this.maxSuggestionCount = maxSuggestionCount;
    }

    public void setHint(CharSequence hint) {
        edtsearch.setHint(hint);
    }

    /**
     * The drop-down shows at most maxSuggestionCount of the suggestions that match the text.
     */
    public void setLastSuggestions(List<String> suggestions) {
        edtsearch.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions) {
            @Override
            public int getCount() {
                // Caps the rows the drop-down shows: with 10 matching suggestions and a cap of 3,
                // three rows show.
                return Math.min(super.getCount(), maxSuggestionCount);
            }
        });
    }

    public void addTextChangeListener(TextWatcher textWatcher) {
        edtsearch.addTextChangedListener(textWatcher);
    }

    /**
     * Clears the text, which the text listeners see, and leaves the field.
     */
    public void disableSearch() {
        // Clearing the text comes first, so text watchers see the empty text before focus moves.
        edtsearch.setText("");
        // The bar can hold focus in touch mode, so focus leaves the field; its focus listener
        // ignores the loss.
        requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtsearch.getWindowToken(), 0);
        imgback.setVisibility(GONE);
        imgnavigation.setVisibility(VISIBLE);
        if (onSearchActionListener != null) {
            onSearchActionListener.onSearchStateChanged(false);
        }
    }

    /**
     * onSearchStateChanged(true) comes from the field gaining focus, and false only from
     * disableSearch.
     */
    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        void onButtonClicked(int buttonCode);
    }
}
