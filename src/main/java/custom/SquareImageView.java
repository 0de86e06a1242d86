/*
 * An image view that is always drawn as a square.
 */
package custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {

        // if width and height not equal, pick smallest.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // The platform measures normally first, then the smaller side is used for both sides. For
        // example, 300×200 becomes 200×200. Equal sides take the else branch, which keeps the
        // width.
        if(width > height){
            setMeasuredDimension(height, height);
        }else{
            setMeasuredDimension(width, width);
        }

    }

}
