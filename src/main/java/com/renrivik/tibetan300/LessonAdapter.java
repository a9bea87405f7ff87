/*
 * Binds Lesson objects to item_card rows. Each row shows the title, the content lines joined
 * together, a play icon that reflects the lesson's playing flag, and a favourite icon that
 * reflects the set stored by Utils. Play-icon clicks are forwarded to the hosting list's
 * child-click listener. The favourite icon toggles the stored favourite through Utils and updates
 * only its own image.
 */
package com.renrivik.tibetan300;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class LessonAdapter extends BaseQuickAdapter<Lesson, LessonAdapter.MyViewHolder> {

    Context context;

    /**
     * Starts with no data; rows appear once setNewData is called.
     */
    public LessonAdapter(Context context) {
        super(R.layout.item_card, null);
        this.context = context;
    }

    @Override
    protected MyViewHolder createBaseViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    protected void convert(final MyViewHolder viewHolder, final Lesson lesson) {
        viewHolder.txtTitle.setText(lesson.getTitle());
        // Adds a newline only once content is non-empty: ["a","b"] gives "a\nb", while ["","b"]
        // gives "b".
        String content = "";
        for (String s : lesson.getContent()) {
            if (!content.equals("")) {
                content += "\n";
            }
            content += s;
        }
        viewHolder.txtContent.setText(content);
        // Routes imgPlay taps to the list's OnItemChildClickListener instead of handling them
        // here.
        viewHolder.addOnClickListener(R.id.imgPlay);
        if (lesson.isPlaying()) { // 如果音频在播放，显示按钮状态为正在播放
            viewHolder.imgPlay.setImageResource(R.drawable.voice_on);
        } else {
            viewHolder.imgPlay.setImageResource(R.drawable.voice);
        }
        if (Utils.getInstance().ifFaved(lesson.getUid())) {
            viewHolder.imgFav.setImageResource(R.drawable.fav_on);
        } else {
            viewHolder.imgFav.setImageResource(R.drawable.fav);
        }
        // Checks the stored state at tap time, not the state when the row was bound.
        viewHolder.imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.getInstance().ifFaved(lesson.getUid())) {
                    Utils.getInstance().unfav(lesson.getUid());
                    viewHolder.imgFav.setImageResource(R.drawable.fav);
                } else {
                    Utils.getInstance().fav(lesson.getUid());
                    viewHolder.imgFav.setImageResource(R.drawable.fav_on);
                }
            }
        });
    }

    class MyViewHolder extends BaseViewHolder {
        ImageView imgPlay, imgFav;
        TextView txtTitle, txtContent;

        /**
         * Looks up the four views once per holder so later binds reuse them.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            imgPlay = itemView.findViewById(R.id.imgPlay);
            imgFav = itemView.findViewById(R.id.imgFav);
            txtTitle = itemView.findViewById(R.id.textTitle);
            txtContent = itemView.findViewById(R.id.textContent);
        }
    }
}
