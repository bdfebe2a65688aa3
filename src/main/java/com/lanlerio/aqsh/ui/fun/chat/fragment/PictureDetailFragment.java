package com.lanlerio.aqsh.ui.fun.chat.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.ChatMessage;
import com.lanlerio.aqsh.ui.common.fragment.BaseDialogFragment;

/**
 * Full-screen view of a chat picture. The message content is the picture's local path. A tap
 * anywhere closes it.
 */
public class PictureDetailFragment extends BaseDialogFragment {

    private ChatMessage mChatMessage;

    /**
     * The message is kept in a field, like the other dialogs here, not in the arguments bundle.
     */
    public static PictureDetailFragment getInstance(ChatMessage chatMessage) {
        PictureDetailFragment fragment = new PictureDetailFragment();
        fragment.mChatMessage = chatMessage;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.frag_picture_detail, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ImageView imageView = (ImageView) view.findViewById(R.id.picture_detail_image);
        if (mChatMessage != null) {
            Glide.with(this).load(mChatMessage.content).into(imageView);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fills the whole screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
