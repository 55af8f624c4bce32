// Stand-in for the waiting-dots view under the name the app uses; the served
// pl.tajchert:waitingdots:0.1.0 ships it as pl.tajchert.sample.DotsTextView, which does the work.
package pl.tajchert.waitingdots;

import android.content.Context;
import android.util.AttributeSet;

public class DotsTextView extends pl.tajchert.sample.DotsTextView {
    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
