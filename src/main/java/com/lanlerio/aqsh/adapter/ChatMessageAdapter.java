/*
 * Binds a list of chat messages into a RecyclerView row by row, choosing one of six layouts by two
 * facts: whether the message's sender matches the current user's id (right side) or not (left
 * side), and whether it is text, voice or a picture. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder hands each row to a deal*
 * method that fills in its date, content and status indicator. User actions leave through
 * ChatListener: play or stop, reload of a failed message, picture taps, and delete through one
 * popup shared by every row. Voice playback state is kept in mCurrentPlayButton and
 * mCurrentViewType; PlayOnClickListener sets them, and startPlay and stopPlay animate or reset the
 * recorded icon.
 */
package com.lanlerio.aqsh.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.common.config.AppConfig;
import com.lanlerio.aqsh.data.entity.ChatMessage;
import com.lanlerio.aqsh.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 适配器
 */
public class ChatMessageAdapter extends RecyclerView.Adapter
{


    /**
     * Values passed as the cmd argument of ChatListener.onPlayClicked: CMD_STOP when the tapped
     * voice row is the one already recorded as playing, otherwise CMD_PLAY.
     */
    public static final byte CMD_PLAY = 0;
    public static final byte CMD_STOP = 1;

    /**
     * Row view types returned by getItemViewType. No type uses 0 or -1, so mCurrentViewType at its
     * initial 0 or its reset value of -1 matches none of them.
     */
    private static final byte VIEW_TYPE_LEFT_TEXT = 1;
    private static final byte VIEW_TYPE_LEFT_VOICE = 2;
    private static final byte VIEW_TYPE_RIGHT_TEXT = 3;
    private static final byte VIEW_TYPE_RIGHT_VOICE = 4;
    private static final byte VIEW_TYPE_LEFT_PICTURE = 5;
    private static final byte VIEW_TYPE_RIGHT_PICTURE = 6;

    /**
     * One popup for the whole list, holding mPopView; every long press moves and reshows this same
     * window rather than creating a new one.
     */
    private PopupWindow mItemPopWindow;
    private RequestManager mRequestManager;
    /**
     * Date pattern comes from a string resource and uses the default locale, so the displayed
     * format can differ by language.
     */
    private SimpleDateFormat mFormat;
    /**
     * Held by reference, not copied: getItemCount, binding and the click listeners all read the
     * caller's list at the moment they run.
     */
    private List<ChatMessage> mChatMessageList;
    private ChatListener mListener;
    private Context mcontext;
    /**
     * Play icon of the voice row last started by a tap, with its position stored as the view tag;
     * null when nothing is recorded.
     */
    private AppCompatImageView mCurrentPlayButton;
    /**
     * Side of that recorded row (VIEW_TYPE_LEFT_VOICE or VIEW_TYPE_RIGHT_VOICE), which decides
     * which drawables startPlay and stopPlay apply.
     */
    private int mCurrentViewType = 0;
    /**
     * Content of the delete popup, inflated once and reused; its delete_btn listener is replaced
     * on each long press.
     */
    private View mPopView;


    /**
     * Builds the shared formatter, the Glide request manager and the delete popup, which wraps its
     * content and is dismissed by a touch outside it.
     */
    public ChatMessageAdapter(Context context, List<ChatMessage> chatMessageList, ChatListener listener)
    {
        mFormat = new SimpleDateFormat(context.getString(R.string.date_time_format), Locale.getDefault());
        mcontext = context;
        mChatMessageList = chatMessageList;
        mListener = listener;
        mItemPopWindow = new PopupWindow(context);
        mItemPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mItemPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mItemPopWindow.setOutsideTouchable(true);
        mRequestManager = Glide.with(context);
        // Context.getDrawable(int) exists only from API 21; older devices go through
        // Resources.getDrawable, which gives the same resource.
        if (Build.VERSION.SDK_INT >= 21)
        {
            mItemPopWindow.setBackgroundDrawable(context.getDrawable(R.drawable.chat_delete));
        }
        else
        {
            mItemPopWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.chat_delete));
        }
        mPopView = LayoutInflater.from(context).inflate(R.layout.view_delete, null);
        // Measuring with UNSPECIFIED specs yields the popup's natural size, so getMeasuredWidth
        // and getMeasuredHeight are usable for placement on the first long press, before the
        // content is attached to any parent.
        mPopView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mItemPopWindow.setContentView(mPopView);
    }

    /**
     * Maps each view type to its layout and holder class. Anything not listed, including
     * VIEW_TYPE_LEFT_TEXT itself, falls to the last branch and gets a LeftTextHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == VIEW_TYPE_LEFT_VOICE)
        {
            return new LeftVoiceHolder(LayoutInflater.from(mcontext).inflate(R.layout.view_chat_left_voice, parent, false));
        }
        else if (viewType == VIEW_TYPE_RIGHT_TEXT)
        {
            return new RightTextHolder(LayoutInflater.from(mcontext).inflate(R.layout.view_chat_right_text, parent, false));
        }
        else if (viewType == VIEW_TYPE_RIGHT_VOICE)
        {
            return new RightVoiceHolder(LayoutInflater.from(mcontext).inflate(R.layout.view_chat_right_voice, parent, false));
        }
        else if (viewType == VIEW_TYPE_LEFT_PICTURE)
        {
            return new LeftPictureHolder(LayoutInflater.from(mcontext).inflate(R.layout.view_chat_left_picture, parent, false));
        }
        else if (viewType == VIEW_TYPE_RIGHT_PICTURE)
        {
            return new RightPictureHolder(LayoutInflater.from(mcontext).inflate(R.layout.view_chat_right_picture, parent, false));
        }
        else
        {
            return new LeftTextHolder(LayoutInflater.from(mcontext).inflate(R.layout.view_chat_left_text, parent, false));
        }
    }

    /**
     * Recomputes the view type for each branch it tests, and each call looks up the current user
     * again. The holder must match that type, because every deal* method casts it without
     * checking.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        final ChatMessage chatMessage = mChatMessageList.get(position);

        if (getItemViewType(position) == VIEW_TYPE_LEFT_VOICE)
        {
            dealLeftVoice(holder, position, chatMessage);
        }
        else if (getItemViewType(position) == VIEW_TYPE_RIGHT_TEXT)
        {
            dealRightText(holder, position, chatMessage);
        }
        else if (getItemViewType(position) == VIEW_TYPE_RIGHT_VOICE)
        {
            dealRightVoice(holder, position, chatMessage);
        }
        else if (getItemViewType(position) == VIEW_TYPE_LEFT_TEXT)
        {
            dealLeftText(holder, position, chatMessage);
        }
        else if (VIEW_TYPE_LEFT_PICTURE == getItemViewType(position))
        {
            dealLeftPicture(holder, position, chatMessage);

        }
        else if (VIEW_TYPE_RIGHT_PICTURE == getItemViewType(position))
        {
            dealRightPicture(holder, position, chatMessage);
        }

    }

    /**
     * Fills an outgoing picture row: content is given to Glide as the image source and shown as a
     * center-cropped bitmap, the date is converted to the current time zone, and the reload button
     * reflects the status. Each listener captures the position as it was at bind time.
     */
    private void dealRightPicture(RecyclerView.ViewHolder holder, int position, final ChatMessage chatMessage)
    {
        RightPictureHolder rightPictureHolder = (RightPictureHolder) holder;
        mRequestManager.load(chatMessage.content).asBitmap().centerCrop().into(rightPictureHolder.aibContent);
        rightPictureHolder.aibContent.setOnLongClickListener(new OnItemLongClickListener(position, holder));
        if (chatMessage.date != null)
        {
            rightPictureHolder.tvDate.setText(mFormat.format(DateUtils.trans2CurrentTimeZoneDate(chatMessage.date)));
        }
        else
        {
            rightPictureHolder.tvDate.setText("");
        }
        // FAILED shows a static icon that retries on tap, SUCCESS hides the button, and UPLOADING
        // shows an animated icon with its click handler removed so it cannot trigger a retry.
        if (chatMessage.status == ChatMessage.STATUS_FAILED)
        {
            rightPictureHolder.acibReload.setVisibility(View.VISIBLE);
            rightPictureHolder.acibReload.setOnClickListener(new ReloadOnClickListener(position));
            rightPictureHolder.acibReload.setBackgroundResource(R.drawable.chat_reload_failed);
        }
        else if (chatMessage.status == ChatMessage.STATUS_SUCCESS)
        {
            rightPictureHolder.acibReload.setVisibility(View.GONE);
        }
        else if (chatMessage.status == ChatMessage.STATUS_UPLOADING)
        {
            rightPictureHolder.acibReload.setVisibility(View.VISIBLE);
            rightPictureHolder.acibReload.setVisibility(View.VISIBLE);
            rightPictureHolder.acibReload.setBackgroundResource(R.drawable.anim_list_chat_reload);
            rightPictureHolder.acibReload.setOnClickListener(null);
            // The cast holds only if anim_list_chat_reload inflates as an AnimationDrawable;
            // start() is needed because the animation does not run on its own once set as a
            // background.
            AnimationDrawable animationDrawable = (AnimationDrawable) rightPictureHolder.acibReload.getBackground();
            animationDrawable.start();
        }
        // Forwards the message and its bound position to the listener; with no listener the tap
        // does nothing.
        rightPictureHolder.aibContent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mListener != null)
                {
                    mListener.onPictureClicked(chatMessage, position);
                }
            }
        });
    }

    /**
     * Same steps as dealRightPicture, applied to the incoming picture holder.
     */
    private void dealLeftPicture(RecyclerView.ViewHolder holder, int position, final ChatMessage chatMessage)
    {
        LeftPictureHolder leftPictureHolder = (LeftPictureHolder) holder;
        mRequestManager.load(chatMessage.content).asBitmap().centerCrop().into(leftPictureHolder.aibContent);
        leftPictureHolder.aibContent.setOnLongClickListener(new OnItemLongClickListener(position, holder));
        if (chatMessage.date != null)
        {
            leftPictureHolder.tvDate.setText(mFormat.format(DateUtils.trans2CurrentTimeZoneDate(chatMessage.date)));
        }
        else
        {
            leftPictureHolder.tvDate.setText("");
        }
        if (chatMessage.status == ChatMessage.STATUS_FAILED)
        {
            leftPictureHolder.acibReload.setVisibility(View.VISIBLE);
            leftPictureHolder.acibReload.setOnClickListener(new ReloadOnClickListener(position));
            leftPictureHolder.acibReload.setBackgroundResource(R.drawable.chat_reload_failed);
        }
        else if (chatMessage.status == ChatMessage.STATUS_SUCCESS)
        {
            leftPictureHolder.acibReload.setVisibility(View.GONE);
        }
        else if (chatMessage.status == ChatMessage.STATUS_UPLOADING)
        {
            leftPictureHolder.acibReload.setVisibility(View.VISIBLE);
            leftPictureHolder.acibReload.setVisibility(View.VISIBLE);
            leftPictureHolder.acibReload.setBackgroundResource(R.drawable.anim_list_chat_reload);
            leftPictureHolder.acibReload.setOnClickListener(null);
            AnimationDrawable animationDrawable = (AnimationDrawable) leftPictureHolder.acibReload.getBackground();
            animationDrawable.start();
        }
        leftPictureHolder.aibContent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mListener != null)
                {
                    mListener.onPictureClicked(chatMessage, position);
                }
            }
        });
    }

    /**
     * Fills an incoming text row. Unlike the picture rows, any status other than SUCCESS or
     * UPLOADING falls to the last branch and shows the failed icon; its ReloadOnClickListener
     * still forwards only while the status is STATUS_FAILED.
     */
    private void dealLeftText(RecyclerView.ViewHolder holder, int position, ChatMessage chatMessage)
    {
        LeftTextHolder leftTextHolder = (LeftTextHolder) holder;
        leftTextHolder.tvContent.setText(chatMessage.content);
        leftTextHolder.tvContent.setOnLongClickListener(new OnItemLongClickListener(position, holder));
        if (chatMessage.date != null)
        {
            leftTextHolder.tvDate.setText(mFormat.format(DateUtils.trans2CurrentTimeZoneDate(chatMessage.date)));
        }
        else
        {
            leftTextHolder.tvDate.setText("");
        }
        if (chatMessage.status == ChatMessage.STATUS_SUCCESS)
        {
            leftTextHolder.acibReload.setVisibility(View.GONE);
        }
        else if (chatMessage.status == ChatMessage.STATUS_UPLOADING)
        {
            leftTextHolder.acibReload.setVisibility(View.VISIBLE);
            leftTextHolder.acibReload.setBackgroundResource(R.drawable.anim_list_chat_reload);
            leftTextHolder.acibReload.setOnClickListener(null);
            AnimationDrawable animationDrawable = (AnimationDrawable) leftTextHolder.acibReload.getBackground();
            animationDrawable.start();
        }
        else
        {
            leftTextHolder.acibReload.setVisibility(View.VISIBLE);
            leftTextHolder.acibReload.setOnClickListener(new ReloadOnClickListener(position));
            leftTextHolder.acibReload.setBackgroundResource(R.drawable.chat_reload_failed);
        }
    }

    /**
     * Fills an outgoing voice row: the duration label, a bubble width that grows with length, the
     * play and long-press listeners, and a status indicator. The duration label is visible only on
     * SUCCESS.
     */
    private void dealRightVoice(RecyclerView.ViewHolder holder, int position, ChatMessage chatMessage)
    {
        RightVoiceHolder rightVoiceHolder = (RightVoiceHolder) holder;
        if (chatMessage.date != null)
        {
            rightVoiceHolder.tvDate.setText(mFormat.format(DateUtils.trans2CurrentTimeZoneDate(chatMessage.date)));
        }
        else
        {
            rightVoiceHolder.tvDate.setText("");
        }
        // The clamped duration in milliseconds is written back into the message, so the list entry
        // itself is changed by binding.
        chatMessage.length = Math.min(chatMessage.length, AppConfig.MAX_VOICE_LENGTH);
        // Rounds up to whole seconds: 2300 ms becomes 2.3 and then 3, shown as 3''. Zero ms shows
        // 0''.
        int length = (int) Math.ceil(chatMessage.length / 1000f);
        rightVoiceHolder.tvTimeLength.setText(length + "''");
        int maxLength = mcontext.getResources().getDimensionPixelSize(R.dimen.chat_voice_max_length);
        int minLength = mcontext.getResources().getDimensionPixelSize(R.dimen.chat_voice_min_length);
        // Width grows linearly with seconds, adding one fifteenth of the min-to-max range per
        // second and reaching maxLength at 15 s. For example, with min 60 px, max 210 px and 3 s,
        // the width is 60 + 150 / 15 * 3 = 90 px.
        rightVoiceHolder.acibContent.getLayoutParams().width = (int) (minLength + (maxLength - minLength) / (15f) * length);
        // The listener carries this row's play icon, position and side, so a tap can record them
        // as the playing row.
        rightVoiceHolder.acibContent.setOnClickListener(new PlayOnClickListener(rightVoiceHolder.acivPlay, position, VIEW_TYPE_RIGHT_VOICE));
        rightVoiceHolder.acibContent.setOnLongClickListener(new OnItemLongClickListener(position, holder));
        // The duration label is hidden while uploading or failed, so the reload indicator shows in
        // its place.
        if (chatMessage.status == ChatMessage.STATUS_SUCCESS)
        {
            rightVoiceHolder.acibReload.setVisibility(View.GONE);
            rightVoiceHolder.tvTimeLength.setVisibility(View.VISIBLE);
        }
        else if (chatMessage.status == ChatMessage.STATUS_UPLOADING)
        {
            rightVoiceHolder.tvTimeLength.setVisibility(View.GONE);
            rightVoiceHolder.acibReload.setVisibility(View.VISIBLE);
            rightVoiceHolder.acibReload.setOnClickListener(null);
            rightVoiceHolder.acibReload.setBackgroundResource(R.drawable.anim_list_chat_reload);
            AnimationDrawable animationDrawable = (AnimationDrawable) rightVoiceHolder.acibReload.getBackground();
            animationDrawable.start();
        }
        else
        {
            rightVoiceHolder.tvTimeLength.setVisibility(View.GONE);
            rightVoiceHolder.acibReload.setVisibility(View.VISIBLE);
            rightVoiceHolder.acibReload.setOnClickListener(new ReloadOnClickListener(position));
            rightVoiceHolder.acibReload.setBackgroundResource(R.drawable.chat_reload_failed);
        }
    }

    /**
     * Mirrors dealLeftText for the outgoing text holder: the content text, the date, and the same
     * three-way status handling.
     */
    private void dealRightText(RecyclerView.ViewHolder holder, int position, ChatMessage chatMessage)
    {
        RightTextHolder rightTextHolder = (RightTextHolder) holder;
        rightTextHolder.tvContent.setText(chatMessage.content);
        rightTextHolder.tvContent.setOnLongClickListener(new OnItemLongClickListener(position, holder));
        if (chatMessage.date != null)
        {
            rightTextHolder.tvDate.setText(mFormat.format(DateUtils.trans2CurrentTimeZoneDate(chatMessage.date)));
        }
        else
        {
            rightTextHolder.tvDate.setText("");
        }
        if (chatMessage.status == ChatMessage.STATUS_SUCCESS)
        {
            rightTextHolder.acibReload.setVisibility(View.GONE);
        }
        else if (chatMessage.status == ChatMessage.STATUS_UPLOADING)
        {
            rightTextHolder.acibReload.setVisibility(View.VISIBLE);
            rightTextHolder.acibReload.setOnClickListener(null);
            rightTextHolder.acibReload.setBackgroundResource(R.drawable.anim_list_chat_reload);
            AnimationDrawable animationDrawable = (AnimationDrawable) rightTextHolder.acibReload.getBackground();
            animationDrawable.start();
        }
        else
        {
            rightTextHolder.acibReload.setVisibility(View.VISIBLE);
            rightTextHolder.acibReload.setOnClickListener(new ReloadOnClickListener(position));
            rightTextHolder.acibReload.setBackgroundResource(R.drawable.chat_reload_failed);
        }
    }

    /**
     * Same steps as dealRightVoice for the incoming holder, including the clamp written back and
     * the width computed per whole second.
     */
    private void dealLeftVoice(RecyclerView.ViewHolder holder, int position, ChatMessage chatMessage)
    {
        LeftVoiceHolder leftVoiceHolder = (LeftVoiceHolder) holder;
        if (chatMessage.date != null)
        {
            leftVoiceHolder.tvDate.setText(mFormat.format(DateUtils.trans2CurrentTimeZoneDate(chatMessage.date)));
        }
        else
        {
            leftVoiceHolder.tvDate.setText("");
        }

        chatMessage.length = Math.min(chatMessage.length, AppConfig.MAX_VOICE_LENGTH);
        int length = (int) Math.ceil(chatMessage.length / 1000f);
        leftVoiceHolder.tvTimeLength.setText(length + "''");
        int maxLength = mcontext.getResources().getDimensionPixelSize(R.dimen.chat_voice_max_length);
        int minLength = mcontext.getResources().getDimensionPixelSize(R.dimen.chat_voice_min_length);
        leftVoiceHolder.acibContent.getLayoutParams().width = (int) (minLength + (maxLength - minLength) / (15f) * length);
        leftVoiceHolder.acibContent.setOnClickListener(new PlayOnClickListener(leftVoiceHolder.acivPlay, position, VIEW_TYPE_LEFT_VOICE));
        leftVoiceHolder.acibContent.setOnLongClickListener(new OnItemLongClickListener(position, holder));
        if (chatMessage.status == ChatMessage.STATUS_SUCCESS)
        {
            leftVoiceHolder.acibReload.setVisibility(View.GONE);
            leftVoiceHolder.tvTimeLength.setVisibility(View.VISIBLE);
        }
        else if (chatMessage.status == ChatMessage.STATUS_UPLOADING)
        {
            leftVoiceHolder.tvTimeLength.setVisibility(View.GONE);
            leftVoiceHolder.acibReload.setVisibility(View.VISIBLE);
            leftVoiceHolder.acibReload.setBackgroundResource(R.drawable.anim_list_chat_reload);
            leftVoiceHolder.acibReload.setOnClickListener(null);
            AnimationDrawable animationDrawable = (AnimationDrawable) leftVoiceHolder.acibReload.getBackground();
            animationDrawable.start();
        }
        else
        {
            leftVoiceHolder.tvTimeLength.setVisibility(View.GONE);
            leftVoiceHolder.acibReload.setVisibility(View.VISIBLE);
            leftVoiceHolder.acibReload.setOnClickListener(new ReloadOnClickListener(position));
            leftVoiceHolder.acibReload.setBackgroundResource(R.drawable.chat_reload_failed);
        }
    }

    @Override
    public int getItemCount()
    {
        return mChatMessageList.size();
    }

    /**
     * Converts the current user's numeric id to a string and compares it with the message's from
     * field; the application context must have a current user. A null or different sender puts the
     * row on the left. A flag that is none of TEXT, VOICE or PICTURE falls through to
     * VIEW_TYPE_LEFT_VOICE.
     */
    @Override
    public int getItemViewType(int position)
    {
        ChatMessage chatMessage = mChatMessageList.get(position);
        String user_id = String.valueOf(((AQSHApplication) mcontext.getApplicationContext()).getCurrentUser().getUserId());
        if (user_id.equals(chatMessage.from))
        {
            if (chatMessage.flag == ChatMessage.FLAG.TEXT)
            {
                return VIEW_TYPE_RIGHT_TEXT;
            }
            else if (chatMessage.flag == ChatMessage.FLAG.VOICE)
            {
                return VIEW_TYPE_RIGHT_VOICE;
            }
            else if (ChatMessage.FLAG.PICTURE == chatMessage.flag)
            {
                return VIEW_TYPE_RIGHT_PICTURE;
            }
        }
        else
        {
            if (chatMessage.flag == ChatMessage.FLAG.TEXT)
            {
                return VIEW_TYPE_LEFT_TEXT;
            }
            else if (chatMessage.flag == ChatMessage.FLAG.VOICE)
            {
                return VIEW_TYPE_LEFT_VOICE;
            }
            else if (ChatMessage.FLAG.PICTURE == chatMessage.flag)
            {
                return VIEW_TYPE_LEFT_PICTURE;
            }
        }
        return VIEW_TYPE_LEFT_VOICE;
    }

    /**
     * Resets the recorded play icon to the static drawable for its side and clears the record, so
     * a later startPlay does nothing until another tap records a row. Calling it with nothing
     * recorded has no effect.
     */
    public void stopPlay()
    {
        if (mCurrentPlayButton != null)
        {
            mCurrentPlayButton.clearAnimation();
            if (mCurrentViewType == VIEW_TYPE_LEFT_VOICE)
            {
                mCurrentPlayButton.setBackgroundResource(R.drawable.chat_left_play_normal);
            }
            else if (mCurrentViewType == VIEW_TYPE_RIGHT_VOICE)
            {
                mCurrentPlayButton.setBackgroundResource(R.drawable.chat_right_play_normal);
            }
            mCurrentPlayButton = null;
            // Setting -1 keeps a stale type from matching either voice branch in startPlay or
            // stopPlay.
            mCurrentViewType = -1;
        }
    }

    /**
     * Swaps the recorded icon's background for its side's animation list and starts it. This does
     * nothing unless a play tap has recorded a button and stopPlay has not cleared it since.
     */
    public void startPlay()
    {
        if (mCurrentPlayButton != null)
        {
            if (mCurrentViewType == VIEW_TYPE_LEFT_VOICE)
            {
                mCurrentPlayButton.setBackgroundResource(R.drawable.anim_list_left_play);
                AnimationDrawable animationDrawable = (AnimationDrawable) mCurrentPlayButton.getBackground();
                animationDrawable.start();
            }
            else if (mCurrentViewType == VIEW_TYPE_RIGHT_VOICE)
            {
                mCurrentPlayButton.setBackgroundResource(R.drawable.anim_list_right_play);
                AnimationDrawable animationDrawable = (AnimationDrawable) mCurrentPlayButton.getBackground();
                animationDrawable.start();
            }
        }
    }

    /**
     * Hides the shared delete popup if it is on screen; the null check also covers a call made
     * before construction has finished.
     */
    public void dismissDelete()
    {
        if (mItemPopWindow != null && mItemPopWindow.isShowing())
        {
            mItemPopWindow.dismiss();
        }
    }

    /**
     * All holders look up the same ids (view_chat_date_time, view_chat_content, view_chat_reload),
     * so each row layout must define them with the view classes cast here.
     */
    private class LeftTextHolder extends RecyclerView.ViewHolder
    {
        TextView tvDate;
        TextView tvContent;
        AppCompatImageButton acibReload;


        public LeftTextHolder(View itemView)
        {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.view_chat_date_time);
            tvContent = (TextView) itemView.findViewById(R.id.view_chat_content);
            acibReload = (AppCompatImageButton) itemView.findViewById(R.id.view_chat_reload);
        }
    }

    private class RightTextHolder extends RecyclerView.ViewHolder
    {
        TextView tvDate;
        TextView tvContent;
        AppCompatImageButton acibReload;

        public RightTextHolder(View itemView)
        {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.view_chat_date_time);
            acibReload = (AppCompatImageButton) itemView.findViewById(R.id.view_chat_reload);
            tvContent = (TextView) itemView.findViewById(R.id.view_chat_content);
        }
    }

    /**
     * Voice holders add a separate play icon and a duration label; the content id here is a button
     * that receives play and long-press taps.
     */
    private class LeftVoiceHolder extends RecyclerView.ViewHolder
    {
        TextView tvDate;
        AppCompatImageButton acibContent;
        AppCompatImageView acivPlay;
        AppCompatImageButton acibReload;
        TextView tvTimeLength;

        public LeftVoiceHolder(View itemView)
        {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.view_chat_date_time);
            acibContent = (AppCompatImageButton) itemView.findViewById(R.id.view_chat_content);
            acivPlay = (AppCompatImageView) itemView.findViewById(R.id.view_chat_play);
            acibReload = (AppCompatImageButton) itemView.findViewById(R.id.view_chat_reload);
            tvTimeLength = (TextView) itemView.findViewById(R.id.view_chat_time_length);
        }
    }

    private class RightVoiceHolder extends RecyclerView.ViewHolder
    {
        TextView tvDate;
        AppCompatImageButton acibContent;
        AppCompatImageView acivPlay;
        AppCompatImageButton acibReload;
        TextView tvTimeLength;

        public RightVoiceHolder(View itemView)
        {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.view_chat_date_time);
            acibContent = (AppCompatImageButton) itemView.findViewById(R.id.view_chat_content);
            acivPlay = (AppCompatImageView) itemView.findViewById(R.id.view_chat_play);
            acibReload = (AppCompatImageButton) itemView.findViewById(R.id.view_chat_reload);
            tvTimeLength = (TextView) itemView.findViewById(R.id.view_chat_time_length);
        }
    }

    /**
     * In picture holders the content id is an image view that Glide loads into and that receives
     * taps and long presses.
     */
    private class LeftPictureHolder extends RecyclerView.ViewHolder
    {

        AppCompatImageButton acibReload;
        AppCompatImageView aibContent;
        TextView tvDate;

        public LeftPictureHolder(View itemView)
        {
            super(itemView);
            aibContent = (AppCompatImageView) itemView.findViewById(R.id.view_chat_content);
            acibReload = (AppCompatImageButton) itemView.findViewById(R.id.view_chat_reload);
            tvDate = (TextView) itemView.findViewById(R.id.view_chat_date_time);
        }
    }

    private class RightPictureHolder extends RecyclerView.ViewHolder
    {

        AppCompatImageButton acibReload;
        AppCompatImageView aibContent;
        TextView tvDate;

        public RightPictureHolder(View itemView)
        {
            super(itemView);
            aibContent = (AppCompatImageView) itemView.findViewById(R.id.view_chat_content);
            acibReload = (AppCompatImageButton) itemView.findViewById(R.id.view_chat_reload);
            tvDate = (TextView) itemView.findViewById(R.id.view_chat_date_time);
        }
    }


    /**
     * Retry handler for a row's reload button, keyed by the position captured at bind time.
     */
    private class ReloadOnClickListener implements View.OnClickListener
    {
        private int position;

        public ReloadOnClickListener(int position)
        {
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {
            // Status is read from the list at tap time, so a message that has moved on from
            // STATUS_FAILED ignores the tap even if the row has not been rebound.
            if (mChatMessageList.get(position).status == ChatMessage.STATUS_FAILED)
            {
                if (mListener != null)
                {
                    mListener.onReloadClicked(position);
                }
            }
        }
    }

    /**
     * Toggles voice playback for one row and tells the listener whether to play or stop.
     */
    private class PlayOnClickListener implements View.OnClickListener
    {

        private AppCompatImageView mPlayButton;
        private int mPosition;
        private int mViewType;

        public PlayOnClickListener(AppCompatImageView playButton, int position, int viewType)
        {
            mPlayButton = playButton;
            mPosition = position;
            mViewType = viewType;
        }

        @Override
        public void onClick(View v)
        {
            // The row counts as playing when the recorded button's tag equals this position. The
            // comparison uses positions, not button identity.
            boolean isPlaying = false;
            if (mCurrentPlayButton != null)
            {
                // The tag was stored as an Integer at record time; toString followed by parseInt
                // turns it back into an int.
                isPlaying = Integer.parseInt(mCurrentPlayButton.getTag().toString()) == mPosition;
            }
            // Stopping first always resets the old icon, whether the tap toggles the same row off
            // or switches to another row.
            ChatMessageAdapter.this.stopPlay();
            if (mViewType == VIEW_TYPE_LEFT_VOICE || mViewType == VIEW_TYPE_RIGHT_VOICE)
            {
                if (mListener != null)
                {
                    // Tapping the recorded row sends CMD_STOP; tapping any other row sends
                    // CMD_PLAY after the previous one has already been reset.
                    mListener.onPlayClicked(mPosition, isPlaying ? CMD_STOP : CMD_PLAY);
                }
                // A new button is recorded only when starting, so after a stop the record stays
                // cleared and startPlay has nothing to animate.
                if (!isPlaying)
                {
                    mCurrentPlayButton = mPlayButton;
                    mCurrentPlayButton.setTag(mPosition);
                    mCurrentViewType = mViewType;
                }
            }
        }
    }

    /**
     * Shows the delete popup above a long-pressed row and binds its delete button to that row's
     * position.
     */
    private class OnItemLongClickListener implements View.OnLongClickListener
    {
        private int position;


        public OnItemLongClickListener(int position, RecyclerView.ViewHolder holder)
        {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v)
        {
            // xy receives the view's top-left screen coordinates. For example, a view at x=100 and
            // y=500 that is 200 wide, with a popup 80 wide and 40 tall, puts the popup at (100 +
            // 100 - 40, 500 - 40) = (160, 460). Once shown, the popup content has a parent, so
            // that parent's actual size replaces the measured one.
            int[] xy = new int[2];
            v.getLocationOnScreen(xy);
            // The listener supplies the window whose decor view anchors the popup; with no
            // listener, nothing is shown and false leaves the long press unconsumed.
            if (mListener != null)
            {
                // Show the delete popup centred horizontally just above the long-pressed view
                mItemPopWindow.showAtLocation(mListener.getWindow().getDecorView(), Gravity.NO_GRAVITY, v.getWidth() / 2 + xy[0] - (mPopView.getParent() != null ? (((ViewGroup) mPopView.getParent()).getWidth() / 2) : (mPopView.getMeasuredWidth() / 2)), xy[1] - (mPopView.getParent() != null ? (((ViewGroup) mPopView.getParent()).getHeight()) : (mPopView.getMeasuredHeight())));
                // Replaced on every long press, so a tap deletes the row pressed most recently;
                // the message passed is read from the list at tap time.
                mPopView.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mListener.onDeleteClicked(position, mChatMessageList.get(position));
                    }
                });
                // Returning true consumes the long press, so the view's normal click does not also
                // fire.
                return true;
            }
            return false;
        }

    }

    /**
     * Callbacks the adapter raises for row actions; getWindow must return a window whose decor
     * view can anchor the delete popup.
     */
    public interface ChatListener
    {
        /**
         * cmd is CMD_PLAY or CMD_STOP, decided by whether the tapped row was the one recorded as
         * playing.
         */
        void onPlayClicked(int position, byte cmd);

        void onReloadClicked(int position);

        void onPictureClicked(ChatMessage chatMessage, int position);

        Window getWindow();

        void onDeleteClicked(int position, ChatMessage chatMessage);
    }

}
