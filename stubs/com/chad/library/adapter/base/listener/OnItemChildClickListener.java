// Stand-in for BRVAH 2.x's OnItemChildClickListener: only the members this app calls.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashSet;

/** Turns a tap on a child view that its row registered by addOnClickListener into onSimpleItemChildClick. */
public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {
    private View downView;

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View row = rv.findChildViewUnder(e.getX(), e.getY());
        View hit = null;
        Rect rect = new Rect();
        for (int id : row == null ? new HashSet<Integer>() : ((BaseViewHolder) rv.getChildViewHolder(row)).childClickViewIds) {
            View child = row.findViewById(id);
            child.getDrawingRect(rect);
            rv.offsetDescendantRectToMyCoords(child, rect);
            if (rect.contains((int) e.getX(), (int) e.getY())) {
                hit = child;
            }
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downView = hit;
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && hit != null && hit == downView) {
            onSimpleItemChildClick((BaseQuickAdapter) rv.getAdapter(), hit, rv.getChildAdapterPosition(row));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
