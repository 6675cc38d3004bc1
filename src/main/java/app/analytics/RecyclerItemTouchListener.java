/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks that carry the
 * adapter position. A GestureDetector classifies each event: a completed single tap makes
 * onInterceptTouchEvent report a click for the child under the finger, and a long press is
 * reported from inside the detector. Touches are never intercepted, so scrolling continues
 * normally.
 */
package app.analytics;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public interface OnItemClickListener {
        public void onItemClick(View childView, int position);
        public void onItemLongClick(View childView, int position);
    }

    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener =  listener;
        // The anonymous detector captures the constructor's listener argument, not the field, so
        // long presses go to the listener passed in.
        gestureDetector = new GestureDetector(context,new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true on the finger-up
                // of a tap, which triggers the click in onInterceptTouchEvent.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {

                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if(child != null && listener!=null){
                    listener.onItemLongClick(child,recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        if(childView != null && listener!=null && gestureDetector.onTouchEvent(e)){
            listener.onItemClick(childView,rv.getChildAdapterPosition(childView));
        }

        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
