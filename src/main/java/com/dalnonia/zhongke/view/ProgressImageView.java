/*
 * Shows one of eleven fixed progress images, picked by an integer level from 0 to 10.
 */
package com.dalnonia.zhongke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalnonia.zhongke.R;

public class ProgressImageView extends ImageView {
    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each level from 0 to 10 picks its own drawable. Any other value, such as 11 or -1, matches
     * no case and leaves the image already on show.
     */
    public void setProgress(int progress) {
        switch (progress) {
            case 10:
                this.setImageResource(R.drawable.progress10);
                break;
            case 9:
                this.setImageResource(R.drawable.progress9);
                break;
            case 8:
                this.setImageResource(R.drawable.progress8);
                break;
            case 7:
                this.setImageResource(R.drawable.progress7);
                break;
            case 6:
                this.setImageResource(R.drawable.progress6);
                break;
            case 5:
                this.setImageResource(R.drawable.progress5);
                break;
            case 4:
                this.setImageResource(R.drawable.progress4);
                break;
            case 3:
                this.setImageResource(R.drawable.progress3);
                break;
            case 2:
                this.setImageResource(R.drawable.progress2);
                break;
            case 1:
                this.setImageResource(R.drawable.progress1);
                break;
            case 0:
                this.setImageResource(R.drawable.progress0);
                break;
            default:
        }
    }
}
