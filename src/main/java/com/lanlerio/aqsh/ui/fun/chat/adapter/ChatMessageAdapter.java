/*
 * Binds a list of chat messages to RecyclerView rows and picks one of six layouts by sender and
 * message kind. Messages whose sender matches the current user's id go on the right and all others
 * go on the left, each shown as text, voice or picture. Each bind fills in the date, the content
 * and the upload-status button, and attaches listeners that report reload, play, picture and
 * delete actions through ChatListener. Voice playback state lives in the adapter: a play click
 * records the tapped icon, then the host calls startPlay or stopPlay to animate or reset it. Long
 * presses open one shared delete popup, which the host can close with dismissDelete.
 */
package com.lanlerio.aqsh.ui.fun.chat.adapter;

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

public class ChatMessageAdapter extends RecyclerView.Adapter {
	/**
	 * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
	 * onBindViewHolder. Only the two voice ids are also stored in mCurrentViewType to choose the
	 * play drawables.
	 */
	private static final byte VIEW_TYPE_LEFT_TEXT = 1;
	private static final byte VIEW_TYPE_LEFT_VOICE = 2;
	private static final byte VIEW_TYPE_RIGHT_TEXT = 3;
	private static final byte VIEW_TYPE_RIGHT_VOICE = 4;
	private static final byte VIEW_TYPE_LEFT_PICTURE = 5;
	private static final byte VIEW_TYPE_RIGHT_PICTURE = 6;

	/**
	 * Commands passed to ChatListener.onPlayClicked. CMD_STOP is sent when the voice row that is
	 * already playing is tapped again.
	 */
	public static final byte CMD_PLAY = 0;
	public static final byte CMD_STOP = 1;

	private List<ChatMessage> mChatMessageList;
	private Context mcontext;
	/**
	 * The play icon of the voice row now marked as playing, or null. Its tag holds that row's
	 * position, which PlayOnClickListener reads back to detect a second tap on the same row.
	 */
	private AppCompatImageView mCurrentPlayButton;
	/**
	 * View type of mCurrentPlayButton, used to choose left or right drawables. stopPlay resets it
	 * to -1, and 0 is the starting value; neither one matches a voice type.
	 */
	private int mCurrentViewType = 0;
	private ChatListener mListener;
	private PopupWindow mItemPopWindow;
	private SimpleDateFormat mFormat;
	private RequestManager mRequestManager;
	/**
	 * Content of the delete popup. It is measured once here so its size is known before the popup
	 * has ever been shown.
	 */
	private View mPopView;

	public ChatMessageAdapter (Context context, List<ChatMessage> chatMessageList, ChatListener listener) {
		// One formatter shared by every row's date label, using the pattern from the
		// date_time_format string resource.
		mFormat = new SimpleDateFormat(context.getString(R.string.date_time_format), Locale.getDefault());
		this.mcontext = context;
		this.mChatMessageList = chatMessageList;
		this.mListener = listener;
		// A single popup is reused for every long-pressed row instead of creating one per press.
		// Outside-touchable lets a touch outside it reach the rest of the screen.
		mItemPopWindow = new PopupWindow(context);
		mItemPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mItemPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mItemPopWindow.setOutsideTouchable(true);
		mRequestManager = Glide.with(context);
		// Context.getDrawable(int) exists only from Lollipop on, so older devices load the same
		// background through Resources.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mItemPopWindow.setBackgroundDrawable(context.getDrawable(R.drawable.chat_delete));
		} else {
			mItemPopWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.chat_delete));
		}
		mPopView = LayoutInflater.from(context).inflate(R.layout.view_delete, null);
		// Measuring with UNSPECIFIED gives the popup view its natural size, which onLongClick uses
		// to place the popup on its first showing.
		mPopView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		mItemPopWindow.setContentView(mPopView);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Any view type not matched below, including VIEW_TYPE_LEFT_TEXT, falls through to the
		// left text layout.
		if (viewType == VIEW_TYPE_LEFT_VOICE) {
			return new LeftVoiceHolder(LayoutInflater.from(mcontext).inflate(R.layout.view_chat_left_voice, parent, false));
		} else if (viewType == VIEW_TYPE_RIGHT_TEXT) {
			return new RightTextHolder(LayoutInflater.from(mcontext).inflate(R.layout.view_chat_right_text, parent, false));
		} else if (viewType == VIEW_TYPE_RIGHT_VOICE) {
			return new RightVoiceHolder(LayoutInflater.from(mcontext).inflate(R.layout.view_chat_right_voice, parent, false));
		} else if (viewType == VIEW_TYPE_LEFT_PICTURE) {
			return new LeftPictureHolder(LayoutInflater.from(mcontext).inflate(R.layout.view_chat_left_picture, parent, false));
		} else if (viewType == VIEW_TYPE_RIGHT_PICTURE) {
			return new RightPictureHolder(LayoutInflater.from(mcontext).inflate(R.layout.view_chat_right_picture, parent, false));
		} else {
			return new LeftTextHolder(LayoutInflater.from(mcontext).inflate(R.layout.view_chat_left_text, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		// getItemViewType is evaluated again for this position, so the branch chosen here matches
		// the holder class made in onCreateViewHolder, and each cast in the deal methods holds.
		final ChatMessage chatMessage = mChatMessageList.get(position);
		if (getItemViewType(position) == VIEW_TYPE_LEFT_VOICE) {
			dealLeftVoice(holder, position, chatMessage);
		} else if (getItemViewType(position) == VIEW_TYPE_RIGHT_TEXT) {
			dealRightText(holder, position, chatMessage);
		} else if (getItemViewType(position) == VIEW_TYPE_RIGHT_VOICE) {
			dealRightVoice(holder, position, chatMessage);
		} else if (getItemViewType(position) == VIEW_TYPE_LEFT_TEXT) {
			dealLeftText(holder, position, chatMessage);
		} else if (VIEW_TYPE_LEFT_PICTURE == getItemViewType(position)) {
			dealLeftPicture(holder, position, chatMessage);
		} else if (VIEW_TYPE_RIGHT_PICTURE == getItemViewType(position)) {
			dealRightPicture(holder, position, chatMessage);
		}
	}

	private void dealRightPicture(RecyclerView.ViewHolder holder, final int position, final ChatMessage chatMessage) {
		RightPictureHolder pictureHolder = (RightPictureHolder) holder;
		// For picture messages, content is the image source given to Glide, center-cropped into
		// the bubble.
		mRequestManager.load(chatMessage.content).asBitmap().centerCrop().into(pictureHolder.aibContent);
		// Each listener captures the position at bind time, so the list has to be re-bound after
		// items are inserted or removed for the captured index to still match the message.
		pictureHolder.aibContent.setOnLongClickListener(new OnItemLongClickListener(position, holder));
		if (null != chatMessage.date) {
			// The stored date is shifted to the device time zone before formatting. Without a
			// date, the label is cleared.
			pictureHolder.tvDate.setText(mFormat.format(DateUtils.trans2CurrentTimeZoneDate(chatMessage.date)));
		} else {
			pictureHolder.tvDate.setText("");
		}

		// Failed shows a static reload icon that can be tapped, success hides it, and uploading
		// shows an animated icon with its click listener cleared.
		if (chatMessage.status == ChatMessage.STATUS_FAILED) {
			pictureHolder.acibReload.setVisibility(View.VISIBLE);
			pictureHolder.acibReload.setOnClickListener(new ReloadOnClickListener(position));
			pictureHolder.acibReload.setBackgroundResource(R.drawable.chat_reload_failed);
		} else if (chatMessage.status == ChatMessage.STATUS_SUCCESS) {
			pictureHolder.acibReload.setVisibility(View.GONE);
		} else if (chatMessage.status == ChatMessage.STATUS_UPLOADING) {
			pictureHolder.acibReload.setVisibility(View.VISIBLE);
			pictureHolder.acibReload.setVisibility(View.VISIBLE);
			pictureHolder.acibReload.setBackgroundResource(R.drawable.anim_list_chat_reload);
			pictureHolder.acibReload.setOnClickListener(null);
			// The background was just set to an animation-list drawable, so the cast gives the
			// AnimationDrawable, which has to be started by hand.
			AnimationDrawable animationDrawable = (AnimationDrawable) pictureHolder.acibReload.getBackground();
			animationDrawable.start();
		}

		// Tapping the image hands the message and its position to the host, if a listener was
		// given.
		pictureHolder.aibContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != mListener){
					mListener.onPictureClicked(chatMessage, position);
				}
			}
		});


	}

	private void dealLeftPicture(RecyclerView.ViewHolder holder, final int position, final ChatMessage chatMessage) {
		LeftPictureHolder pictureHolder = (LeftPictureHolder) holder;
		mRequestManager.load(chatMessage.content).asBitmap().centerCrop().into(pictureHolder.aibContent);
		pictureHolder.aibContent.setOnLongClickListener(new OnItemLongClickListener(position, holder));
		if (null != chatMessage.date) {
			pictureHolder.tvDate.setText(mFormat.format(DateUtils.trans2CurrentTimeZoneDate(chatMessage.date)));
		} else {
			pictureHolder.tvDate.setText("");
		}

		if (chatMessage.status == ChatMessage.STATUS_FAILED) {
			pictureHolder.acibReload.setVisibility(View.VISIBLE);
			pictureHolder.acibReload.setOnClickListener(new ReloadOnClickListener(position));
			pictureHolder.acibReload.setBackgroundResource(R.drawable.chat_reload_failed);
		} else if (chatMessage.status == ChatMessage.STATUS_SUCCESS) {
			pictureHolder.acibReload.setVisibility(View.GONE);
		} else if (chatMessage.status == ChatMessage.STATUS_UPLOADING) {
			pictureHolder.acibReload.setVisibility(View.VISIBLE);
			pictureHolder.acibReload.setVisibility(View.VISIBLE);
			pictureHolder.acibReload.setBackgroundResource(R.drawable.anim_list_chat_reload);
			pictureHolder.acibReload.setOnClickListener(null);
			AnimationDrawable animationDrawable = (AnimationDrawable) pictureHolder.acibReload.getBackground();
			animationDrawable.start();
		}

		pictureHolder.aibContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != mListener){
					mListener.onPictureClicked(chatMessage, position);
				}
			}
		});




	}

	private void dealLeftText(RecyclerView.ViewHolder holder, int position, ChatMessage chatMessage) {
		LeftTextHolder ltHolder = (LeftTextHolder) holder;
		ltHolder.tvContent.setText(chatMessage.content);
		ltHolder.tvContent.setOnLongClickListener(new OnItemLongClickListener(position, holder));
		if (null != chatMessage.date) {
			ltHolder.tvDate.setText(mFormat.format(DateUtils.trans2CurrentTimeZoneDate(chatMessage.date)));
		} else {
			ltHolder.tvDate.setText("");
		}
		// Text rows treat any status other than success or uploading as failed and offer reload.
		if (chatMessage.status == ChatMessage.STATUS_SUCCESS) {
			ltHolder.acibReload.setVisibility(View.GONE);
		} else if (chatMessage.status == ChatMessage.STATUS_UPLOADING) {
			ltHolder.acibReload.setVisibility(View.VISIBLE);
			ltHolder.acibReload.setBackgroundResource(R.drawable.anim_list_chat_reload);
			ltHolder.acibReload.setOnClickListener(null);
			AnimationDrawable animationDrawable = (AnimationDrawable) ltHolder.acibReload.getBackground();
			animationDrawable.start();
		} else {
			ltHolder.acibReload.setVisibility(View.VISIBLE);
			ltHolder.acibReload.setOnClickListener(new ReloadOnClickListener(position));
			ltHolder.acibReload.setBackgroundResource(R.drawable.chat_reload_failed);
		}
	}

	private void dealRightVoice(RecyclerView.ViewHolder holder, int position, ChatMessage chatMessage) {
		final int timeLength;
		int maxLength;
		int minLength;
		RightVoiceHolder rvHolder = (RightVoiceHolder) holder;

		if (null != chatMessage.date) {
			rvHolder.tvDate.setText(mFormat.format(DateUtils.trans2CurrentTimeZoneDate(chatMessage.date)));
		} else {
			rvHolder.tvDate.setText("");
		}
		// The length is clamped and written back into the message itself, so the model keeps the
		// capped value from then on.
		chatMessage.length = Math.min(chatMessage.length, AppConfig.MAX_VOICE_LENGTH);
		// The length is divided by 1000 and rounded up to whole units, so any part of a unit
		// counts in full. For example, 2300 becomes 2.3 and then 3, shown as 3''.
		timeLength = (int) Math.ceil(chatMessage.length / 1000f);
		rvHolder.tvTimeLength.setText(timeLength + "''");
		// Width example: with a minimum of 60 px and a maximum of 210 px, a timeLength of 3 gives
		// (150 / 15) × 3 + 60 = 90 px.
		maxLength = mcontext.getResources().getDimensionPixelSize(R.dimen.chat_voice_max_length);
		minLength = mcontext.getResources().getDimensionPixelSize(R.dimen.chat_voice_min_length);
		// Bubble width grows linearly with the duration, up to 15 seconds
		rvHolder.acibContent.getLayoutParams().width = (int) ((maxLength - minLength) / 15.0f * timeLength + minLength);
		// The click target is the whole bubble, but the icon passed in is the play image that gets
		// animated.
		rvHolder.acibContent.setOnClickListener(new PlayOnClickListener(rvHolder.acivPlay, position, VIEW_TYPE_RIGHT_VOICE));
		rvHolder.acibContent.setOnLongClickListener(new OnItemLongClickListener(position, holder));
		// The duration label is shown only once the message has succeeded. While uploading or
		// after a failure, the reload icon takes its place.
		if (chatMessage.status == ChatMessage.STATUS_SUCCESS) {
			rvHolder.acibReload.setVisibility(View.GONE);
			rvHolder.tvTimeLength.setVisibility(View.VISIBLE);
		} else if (chatMessage.status == ChatMessage.STATUS_UPLOADING) {
			rvHolder.tvTimeLength.setVisibility(View.GONE);
			rvHolder.acibReload.setVisibility(View.VISIBLE);
			rvHolder.acibReload.setOnClickListener(null);
			rvHolder.acibReload.setBackgroundResource(R.drawable.anim_list_chat_reload);
			AnimationDrawable animationDrawable = (AnimationDrawable) rvHolder.acibReload.getBackground();
			animationDrawable.start();
		} else {
			rvHolder.tvTimeLength.setVisibility(View.GONE);
			rvHolder.acibReload.setVisibility(View.VISIBLE);
			rvHolder.acibReload.setOnClickListener(new ReloadOnClickListener(position));
			rvHolder.acibReload.setBackgroundResource(R.drawable.chat_reload_failed);
		}
	}

	private void dealRightText(RecyclerView.ViewHolder holder, int position, ChatMessage chatMessage) {
		RightTextHolder rtHolder = (RightTextHolder) holder;
		rtHolder.tvContent.setText(chatMessage.content);
		rtHolder.tvContent.setOnLongClickListener(new OnItemLongClickListener(position, holder));
		if (null != chatMessage.date) {
			rtHolder.tvDate.setText(mFormat.format(DateUtils.trans2CurrentTimeZoneDate(chatMessage.date)));
		} else {
			rtHolder.tvDate.setText("");
		}
		if (chatMessage.status == ChatMessage.STATUS_SUCCESS) {
			rtHolder.acibReload.setVisibility(View.GONE);
		} else if (chatMessage.status == ChatMessage.STATUS_UPLOADING) {
			rtHolder.acibReload.setVisibility(View.VISIBLE);
			rtHolder.acibReload.setOnClickListener(null);
			rtHolder.acibReload.setBackgroundResource(R.drawable.anim_list_chat_reload);
			AnimationDrawable animationDrawable = (AnimationDrawable) rtHolder.acibReload.getBackground();
			animationDrawable.start();
		} else {
			rtHolder.acibReload.setVisibility(View.VISIBLE);
			rtHolder.acibReload.setOnClickListener(new ReloadOnClickListener(position));
			rtHolder.acibReload.setBackgroundResource(R.drawable.chat_reload_failed);
		}
	}

	private void dealLeftVoice(RecyclerView.ViewHolder holder, int position, ChatMessage chatMessage) {
		final int timeLength;
		int maxLength;
		int minLength;
		LeftVoiceHolder lvHolder = (LeftVoiceHolder) holder;
		if (null != chatMessage.date) {
			lvHolder.tvDate.setText(mFormat.format(DateUtils.trans2CurrentTimeZoneDate(chatMessage.date)));
		} else {
			lvHolder.tvDate.setText("");
		}
		chatMessage.length = Math.min(chatMessage.length, AppConfig.MAX_VOICE_LENGTH);
		timeLength = (int) Math.ceil(chatMessage.length / 1000f);
		lvHolder.tvTimeLength.setText(timeLength + "''");
		maxLength = mcontext.getResources().getDimensionPixelSize(R.dimen.chat_voice_max_length);
		minLength = mcontext.getResources().getDimensionPixelSize(R.dimen.chat_voice_min_length);
		// Bubble width grows linearly with the duration, up to 15 seconds
		lvHolder.acibContent.getLayoutParams().width = (int) ((maxLength - minLength) / 15.0f * timeLength + minLength);
		// The left voice row mirrors the right one and differs only in the view type passed, which
		// selects the left-hand play drawables.
		lvHolder.acibContent.setOnClickListener(new PlayOnClickListener(lvHolder.acivPlay, position, VIEW_TYPE_LEFT_VOICE));
		lvHolder.acibContent.setOnLongClickListener(new OnItemLongClickListener(position, holder));
		if (chatMessage.status == ChatMessage.STATUS_SUCCESS) {
			lvHolder.acibReload.setVisibility(View.GONE);
			lvHolder.tvTimeLength.setVisibility(View.VISIBLE);
		} else if (chatMessage.status == ChatMessage.STATUS_UPLOADING) {
			lvHolder.tvTimeLength.setVisibility(View.GONE);
			lvHolder.acibReload.setVisibility(View.VISIBLE);
			lvHolder.acibReload.setBackgroundResource(R.drawable.anim_list_chat_reload);
			lvHolder.acibReload.setOnClickListener(null);
			AnimationDrawable animationDrawable = (AnimationDrawable) lvHolder.acibReload.getBackground();
			animationDrawable.start();
		} else {
			lvHolder.tvTimeLength.setVisibility(View.GONE);
			lvHolder.acibReload.setVisibility(View.VISIBLE);
			lvHolder.acibReload.setOnClickListener(new ReloadOnClickListener(position));
			lvHolder.acibReload.setBackgroundResource(R.drawable.chat_reload_failed);
		}
	}

	@Override
	public int getItemCount() {
		return mChatMessageList.size();
	}

	@Override
	public int getItemViewType(int position) {
		ChatMessage chatMessage = mChatMessageList.get(position);
		// The current user's numeric id is turned into a string so it can be compared with the
		// message's from field. This is looked up again on every call.
		String user_id = String.valueOf(((AQSHApplication) mcontext.getApplicationContext()).getCurrentUser().getUserId());
		if (user_id.equals(chatMessage.from)) {
			if (chatMessage.flag == ChatMessage.FLAG.TEXT) {
				return VIEW_TYPE_RIGHT_TEXT;
			} else if (chatMessage.flag == ChatMessage.FLAG.VOICE) {
				return VIEW_TYPE_RIGHT_VOICE;
			} else if (ChatMessage.FLAG.PICTURE == chatMessage.flag) {
				return VIEW_TYPE_RIGHT_PICTURE;
			}
		} else {
			if (chatMessage.flag == ChatMessage.FLAG.TEXT) {
				return VIEW_TYPE_LEFT_TEXT;
			} else if (chatMessage.flag == ChatMessage.FLAG.VOICE) {
				return VIEW_TYPE_LEFT_VOICE;
			} else if (ChatMessage.FLAG.PICTURE == chatMessage.flag) {
				return VIEW_TYPE_LEFT_PICTURE;
			}
		}
		// A flag that is none of text, voice or picture returns 2, which equals
		// VIEW_TYPE_LEFT_VOICE.
		return 2;
	}

	/**
	 * Resets the recorded play icon to its still drawable for its side and forgets it. When
	 * nothing is recorded, the call does nothing.
	 */
	public void stopPlay() {
		if (mCurrentPlayButton != null) {
			mCurrentPlayButton.clearAnimation();
			if (mCurrentViewType == VIEW_TYPE_LEFT_VOICE) {
				mCurrentPlayButton.setBackgroundResource(R.drawable.chat_left_play_normal);
			} else if (mCurrentViewType == VIEW_TYPE_RIGHT_VOICE) {
				mCurrentPlayButton.setBackgroundResource(R.drawable.chat_right_play_normal);
			}
			mCurrentPlayButton = null;
			mCurrentViewType = -1;
		}
	}

	/**
	 * Starts the play animation on the icon recorded by the last play click. It does nothing if no
	 * icon is recorded or if the recorded type is not a voice type.
	 */
	public void startPlay() {
		if (mCurrentPlayButton != null) {
			if (mCurrentViewType == VIEW_TYPE_LEFT_VOICE) {
				mCurrentPlayButton.setBackgroundResource(R.drawable.anim_list_left_play);
				AnimationDrawable animationDrawable = (AnimationDrawable) mCurrentPlayButton.getBackground();
				animationDrawable.start();
			} else if (mCurrentViewType == VIEW_TYPE_RIGHT_VOICE) {
				mCurrentPlayButton.setBackgroundResource(R.drawable.anim_list_right_play);
				AnimationDrawable animationDrawable = (AnimationDrawable) mCurrentPlayButton.getBackground();
				animationDrawable.start();
			}
		}
	}

	/**
	 * Holders keep references to views found by id once at creation, so binding avoids repeated
	 * lookups. All layouts share the same ids for matching roles.
	 */
	private class RightVoiceHolder extends RecyclerView.ViewHolder {

		TextView tvDate;
		AppCompatImageButton acibContent;
		AppCompatImageView acivPlay;
		AppCompatImageButton acibReload;
		TextView tvTimeLength;

		public RightVoiceHolder(View itemView) {
			super(itemView);
			tvDate = (TextView) itemView.findViewById(R.id.view_chat_date_time);
			acibContent = (AppCompatImageButton) itemView.findViewById(R.id.view_chat_content);
			acivPlay = (AppCompatImageView) itemView.findViewById(R.id.view_chat_play);
			acibReload = (AppCompatImageButton) itemView.findViewById(R.id.view_chat_reload);
			tvTimeLength = (TextView) itemView.findViewById(R.id.view_chat_time_length);
		}
	}

	private class RightTextHolder extends RecyclerView.ViewHolder {

		TextView tvDate;
		AppCompatImageButton acibReload;
		TextView tvContent;

		public RightTextHolder(View itemView) {
			super(itemView);
			tvDate = (TextView) itemView.findViewById(R.id.view_chat_date_time);
			acibReload = (AppCompatImageButton) itemView.findViewById(R.id.view_chat_reload);
			tvContent = (TextView) itemView.findViewById(R.id.view_chat_content);
		}
	}

	private class LeftVoiceHolder extends RecyclerView.ViewHolder {

		TextView tvDate;
		AppCompatImageButton acibContent;
		AppCompatImageView acivPlay;
		AppCompatImageButton acibReload;
		TextView tvTimeLength;

		public LeftVoiceHolder(View itemView) {
			super(itemView);
			tvDate = (TextView) itemView.findViewById(R.id.view_chat_date_time);
			acibContent = (AppCompatImageButton) itemView.findViewById(R.id.view_chat_content);
			acivPlay = (AppCompatImageView) itemView.findViewById(R.id.view_chat_play);
			acibReload = (AppCompatImageButton) itemView.findViewById(R.id.view_chat_reload);
			tvTimeLength = (TextView) itemView.findViewById(R.id.view_chat_time_length);
		}
	}

	private class LeftTextHolder extends RecyclerView.ViewHolder {

		TextView tvDate;
		TextView tvContent;
		AppCompatImageButton acibReload;

		public LeftTextHolder(View itemView) {
			super(itemView);
			tvDate = (TextView) itemView.findViewById(R.id.view_chat_date_time);
			tvContent = (TextView) itemView.findViewById(R.id.view_chat_content);
			acibReload = (AppCompatImageButton) itemView.findViewById(R.id.view_chat_reload);
		}
	}

	private class LeftPictureHolder extends RecyclerView.ViewHolder {

		AppCompatImageView aibContent;
		AppCompatImageButton acibReload;
		TextView tvDate;

		public LeftPictureHolder(View itemView) {
			super(itemView);
			aibContent = (AppCompatImageView) itemView.findViewById(R.id.view_chat_content);
			acibReload = (AppCompatImageButton) itemView.findViewById(R.id.view_chat_reload);
			tvDate = (TextView) itemView.findViewById(R.id.view_chat_date_time);
		}
	}

	private class RightPictureHolder extends RecyclerView.ViewHolder {

		AppCompatImageView aibContent;
		AppCompatImageButton acibReload;
		TextView tvDate;

		public RightPictureHolder(View itemView) {
			super(itemView);
			aibContent = (AppCompatImageView) itemView.findViewById(R.id.view_chat_content);
			acibReload = (AppCompatImageButton) itemView.findViewById(R.id.view_chat_reload);
			tvDate = (TextView) itemView.findViewById(R.id.view_chat_date_time);

		}
	}

	/**
	 * Holds the row position and asks the host to resend that message.
	 */
	private class ReloadOnClickListener implements View.OnClickListener {

		private int position;

		public ReloadOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The status is read again at click time, not at bind time, so a message that stopped
			// being failed since binding is ignored.
			if (mChatMessageList.get(position).status == ChatMessage.STATUS_FAILED) {
				if (null != mListener) {
					mListener.onReloadClicked(position);
				}
			}
		}
	}

	/**
	 * Toggles voice playback for one row and keeps the adapter's current-play state in step with
	 * it.
	 */
	private class PlayOnClickListener implements View.OnClickListener {

		private AppCompatImageView mPlayButton;
		private int mPosition;
		private int mViewType;

		public PlayOnClickListener(AppCompatImageView playButton, int position, int viewType) {
			this.mPlayButton = playButton;
			this.mPosition = position;
			this.mViewType = viewType;
		}

		@Override
		public void onClick(View v) {
			// A tap counts as a cancel when the recorded icon's tag equals this row's position,
			// meaning the playing row was tapped again.
			boolean isCanceling = false;
			if (mCurrentPlayButton != null) {
				// setTag stored an Integer, so its string form parses back to the same position.
				int position = Integer.parseInt(mCurrentPlayButton.getTag().toString());
				if (position == mPosition) {
					isCanceling = true;
				}
			}
			// Whatever was playing is always reset first, so at most one icon stays marked as
			// playing.
			stopPlay();

			if (mViewType == VIEW_TYPE_LEFT_VOICE || mViewType == VIEW_TYPE_RIGHT_VOICE) {

				if (null != mListener)
					mListener.onPlayClicked(mPosition, isCanceling ? CMD_STOP : CMD_PLAY);

				// Only a new play records the icon; the animation starts later, when the host
				// calls startPlay.
				if (!isCanceling) {
					mCurrentPlayButton = mPlayButton;
					mCurrentPlayButton.setTag(mPosition);
					mCurrentViewType = mViewType;
				}
			}
		}
	}

	/**
	 * Shows the delete popup for a long-pressed row and binds the delete button to that row's
	 * position.
	 */
	private class OnItemLongClickListener implements View.OnLongClickListener {

		private int position;

		public OnItemLongClickListener(int position, RecyclerView.ViewHolder holder) {
			this.position = position;
		}

		@Override
		public boolean onLongClick(View v) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			// Returning false leaves the long press unconsumed when no listener exists, because
			// the popup needs the host's window to anchor to.
			if(null == mListener) return false;
			// Show the delete popup horizontally centered just above the pressed view
			mItemPopWindow.showAtLocation(mListener.getWindow().getDecorView(), Gravity.NO_GRAVITY,
					location[0] + v.getWidth() / 2 - (mPopView.getParent() != null ? ((ViewGroup)mPopView.getParent()).getWidth() / 2 : mPopView.getMeasuredWidth() / 2),
					location[1] - (mPopView.getParent() != null ? ((ViewGroup)mPopView.getParent()).getHeight() : mPopView.getMeasuredHeight()));
			// The click listener is replaced on every long press so the delete button acts on the
			// row pressed most recently.
			mPopView.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onDeleteClicked(position, mChatMessageList.get(position));
				}
			});

			return true;
		}
	}

	/**
	 * Lets the host close the delete popup, for example after a deletion. It does nothing when the
	 * popup is not showing.
	 */
	public void dismissDelete(){
		if(mItemPopWindow != null && mItemPopWindow.isShowing()){
			mItemPopWindow.dismiss();
		}
	}

	/**
	 * Callbacks the host implements. getWindow supplies the decor view that anchors the delete
	 * popup.
	 */
	public interface ChatListener{

		void onDeleteClicked(int position, ChatMessage chatMessage);

		Window getWindow();

		void onReloadClicked(int position);

		void onPlayClicked(int position, byte cmd);

		void onPictureClicked(ChatMessage chatMessage, int position);
	}

}
