package jp.solveren.android.sdk.ui.livecreate;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Lets the inner description scroll view keep the drag instead of the outer ScrollView taking it.
 */
final class ChannelScrollTouchListener
    implements android.view.View.OnTouchListener
{

    final ChannelSelectView owner;

    ChannelScrollTouchListener(ChannelSelectView channelselectview)
    {
        owner = channelselectview;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // 0 is ACTION_DOWN: every ScrollView ancestor stops intercepting touches.
        if (motionevent.getAction() == 0)
        {
            View view1 = view;
            for (; view1.getParent() != null && (view1.getParent() instanceof View); view1 = (View)view1.getParent())
                if (view1.getParent() instanceof ScrollView)
                    view1.getParent().requestDisallowInterceptTouchEvent(true);

        } else
        if (motionevent.getAction() == 1 || motionevent.getAction() == 3)
        {
            View view2 = view;
            for (; view2.getParent() != null && (view2.getParent() instanceof View); view2 = (View)view2.getParent())
                if (view2.getParent() instanceof ScrollView)
                    view2.getParent().requestDisallowInterceptTouchEvent(false);

        }
        // Returning false leaves normal scrolling to the view.
        return false;
    }
}
