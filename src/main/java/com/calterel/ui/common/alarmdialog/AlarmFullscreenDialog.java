/*
 * Shows incoming alarms as a full-screen, non-cancelable dialog with a swipeable list, and plays
 * looping notification sound and repeating vibration while it is shown. Callers add alarms with
 * addAlarm and then call show. Before the view exists, alarms are only queued at the front of
 * alarmList. Once the view exists, each new alarm also restarts sound and vibration and is
 * inserted into the adapter on the main thread. Swipes and removeItem drop entries by message ID
 * and dismiss when the list is empty, and dismissal stops vibration and frees the player. A
 * broadcast receiver swaps temporary message IDs for final ones, so later removals still match.
 */
package com.calterel.ui.common.alarmdialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.utils.ColorUtil;
import com.calterel.commons.utils.ImageUtil;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.ui.common.LoadingView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class AlarmFullscreenDialog extends DialogFragment {

    /**
     * Fragment tag used by show(FragmentManager).
     */
    public static final String TAG = "AlarmFullscreenDialog";

    @BindView(R.id.view_loading) LoadingView loadingView;
    @BindView(R.id.margin_layout) LinearLayout marginLayout;
    @BindView(R.id.rv_list) RecyclerView recyclerView;
    @BindView(R.id.v_click) View clickView;

    @BindView(R.id.icon_small) FloatingActionButton iconSmall;
    @BindView(R.id.icon_normal) FloatingActionButton iconNormal;

    /**
     * Newest first, because every insert goes to index 0. addAlarm also locks on this list, and it
     * is passed to the adapter again after every change.
     */
    List<AlarmDeviceData> alarmList = new ArrayList<AlarmDeviceData>();
    AlarmAdapter adapter;
    DialogInterface.OnCancelListener onCancelListener;
    /**
     * Null when no sound is loaded. Every release path sets it back to null, so later calls never
     * stop or release it twice.
     */
    MediaPlayer mediaPlayer;

    /**
     * For each broadcast that carries both temp_id and new_id, every listed alarm whose message ID
     * equals temp_id is given new_id. Entries with a null alarm are skipped.
     */
    BroadcastReceiver newAlarmIdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for(AlarmDeviceData alarmData : alarmList){
                if(intent.hasExtra("temp_id") && intent.hasExtra("new_id")){
                    if(alarmData.alarm != null && alarmData.alarm.getMessageID().equals(intent.getStringExtra("temp_id"))){
                        alarmData.alarm.setMessageID(intent.getStringExtra("new_id"));
                    }
                }
            }
        }
    };

    /**
     * Stops a second repeating pattern from being started. It is cleared only in onDismiss, where
     * the vibrator is cancelled.
     */
    private boolean vibrating = false;
    /**
     * Does nothing unless vibrate is true and the dialog is shown. It needs a vibrator, no pattern
     * already running and a ringer that is not silent. In silent mode vibrating stays false, so a
     * later call tries again.
     */
    public void setVibrate(boolean vibrate){
        if(vibrate && shown) {
            Vibrator v = (Vibrator) App.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (v.hasVibrator() && !vibrating) {

                // 0 - start now
                // 1 - vibrate for 500 ms
                // 2 - sleep for 500 ms
                long[] pattern = {0, 500, 500};

                // The '0' here means to repeat indefinitely
                // '0' is actually the index at which the pattern keeps repeating from (the start)
                // To repeat the pattern from any other point, you could increase the index, e.g. '1'

                AudioManager audioManager = (AudioManager)App.getContext().getSystemService(Context.AUDIO_SERVICE);
                if(audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT){
                    v.vibrate(pattern, 0);
                    vibrating = true;
                }
            }
        }
    }

    /**
     * Ignored unless sound is true and the dialog is shown. Any previous player is stopped and
     * freed first, so only one alarm sound loops at a time. The raw resource then plays on the
     * notification stream and loops until onDismiss or the next call.
     */
    public void setSound(boolean sound, int resource) {
        if(sound && shown) {
            //Release last mediaplayer
            if(mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            try {
                mediaPlayer = MediaPlayer.create(App.getContext(), resource);
                // This releases and replaces the player just created above; the one
                // configured below is the one kept.
                if(mediaPlayer != null) mediaPlayer.release();
                mediaPlayer = new MediaPlayer();

                AssetFileDescriptor afd = App.getContext().getResources().openRawResourceFd(resource);
                // If the resource cannot be opened as a descriptor, nothing plays. The new player
                // stays in mediaPlayer until the next setSound or onDismiss frees it.
                if (afd == null) return;

                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The caller owns the descriptor and may close it once setDataSource has returned.
                afd.close();

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                // prepare runs synchronously and must come before start. A failure here goes to
                // the catch below.
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
                mediaPlayer.setOnCompletionListener(mp -> {
                    if(mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Whichever step failed, the player is freed and nulled, so no sound plays and the
                // next call starts fresh.
                if(mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }
    }

    /**
     * 0 selects the big layout (no margins, normal icon) and 1 the small one. It is read in
     * onCreateView and onViewCreated and handed to the adapter, so it must be set before the view
     * is created.
     */
    int size = 0;
    public void setBigSize(boolean big) {
        if(big) size = 0;
        else size = 1;
    }

    /**
     * Ignores an alarm whose message ID is already listed, which requires non-null alarms with
     * message IDs, both listed and passed in. Before the view exists it only queues the alarm;
     * after that it also restarts vibration and sound.
     */
    public void addAlarm(Alarm alarm, Device device, ZigbeeSensorDevice zigbeeSensorDevice) {
        synchronized (alarmList) {
            for(AlarmDeviceData alarmDeviceData : alarmList) {
                if(alarmDeviceData.alarm.getMessageID().equals(alarm.getMessageID())) {
                    return;
                }
            }

            AlarmDeviceData alarmDeviceData = new AlarmDeviceData(alarm, device, zigbeeSensorDevice);

            if (recyclerView == null || adapter == null) {
                //Dialog is not created yet, no need to refresh listview
                alarmList.add(0, alarmDeviceData);
            } else {
                // Sound and vibration restart at once on the caller's thread, while the list
                // insert waits for the main thread.
                setVibrate(true);
                setSound(true, R.raw.alarm);
                // The shared list changes and the adapter hears of it in one main-thread task, so
                // no layout pass finds rows it was not told of.
                if(getActivity() != null) getActivity().runOnUiThread(() -> {
                    try {
                        synchronized (alarmList) {
                            for(AlarmDeviceData existing : alarmList) {
                                // Checked again because the outer lock is released before this
                                // task runs. Another addAlarm for the same ID may already have
                                // queued its own insert.
                                if(existing.alarm.getMessageID().equals(alarm.getMessageID())) return;
                            }
                            alarmList.add(0, alarmDeviceData);
                        }
                        // clickView stays visible during the change animation and is hidden by the
                        // animator's onAnimationFinished.
                        clickView.setVisibility(View.VISIBLE);
                        adapter.setAlarmList(alarmList);
                        // Position 1: row 0 is the close-all header, matching the position-1
                        // lookup in onSwiped.
                        adapter.notifyItemInserted(1);
                        // Scrolls to position 0 so the header and the newest alarm come into view.
                        recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    /**
     * Any exception from the base dismiss is swallowed, so callers never see it.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e1) {

        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e2) {

        }
    }

    /**
     * Unregisters the receiver from onCreate. The exception thrown when it is not registered is
     * ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            App.getContext().unregisterReceiver(newAlarmIdReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it is called here.
        setStyle(STYLE_NO_FRAME, R.style.LoadingFullscreenTheme);
        // Back presses and outside taps do not cancel, so the dialog closes only through removal
        // or dismiss.
        setCancelable(false);
        // Registered on the application context. RECEIVER_NOT_EXPORTED limits the senders to this
        // app.
        App.getContext().registerReceiver(newAlarmIdReceiver, new IntentFilter("ferguson-device-update-alarm-id"), Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Stored so that onCreateDialog and onViewCreated can apply it to a dialog created later. If
     * the dialog already exists, it is applied at once.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        if (this.getDialog() != null) this.getDialog().setOnCancelListener(onCancelListener);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnCancelListener(onCancelListener);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_alarm_fullscreen, container, false);
        ButterKnife.bind(this, rootView);

        // The big layout drops all margins of marginLayout.
        if(size == 0) {
            if(marginLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) marginLayout.getLayoutParams();
                marginLayoutParams.setMargins(0, 0, 0, 0);
            }
        }

        // Start color for the first setActualIconsColor animation.
        actualColor = getResources().getColor(R.color.colorPrimary);

        recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
        adapter = new AlarmAdapter(App.getContext(), this, size);

        recyclerView.setAdapter(adapter);
        // Hides clickView after each item animation ends, undoing the VISIBLE set by the add and
        // remove paths.
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator() {
            @Override
            public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
                clickView.setVisibility(View.GONE);
            }
        };

        recyclerView.setItemAnimator(animator);

        adapter.setAlarmList(alarmList);

        // Alarms queued before the view existed start sound and vibration here. Both still need
        // shown to be true, which show set beforehand.
        if(alarmList != null && alarmList.size() > 0){
            setVibrate(true);
            setSound(true, R.raw.alarm);
        }

        // Rows are removed by swiping left or right. Dragging is off, because onMove returns
        // false.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                int position = viewHolder.getAdapterPosition();
                // Alarm rows carry their own message ID. For any other holder the ID is read from
                // alarmList at position - 1 to skip the header, so adapter position 3 maps to list
                // index 2.
                if(viewHolder instanceof AlarmItemViewHolder) removeItem(position, ((AlarmItemViewHolder)viewHolder).getMessageId());
                else removeItem(position, alarmList.get(position-1).alarm.getMessageID());
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    float width = (float) itemView.getWidth();
                    // Fades the row as it moves: at dX = ±width/2 alpha is 0.5, and at a full
                    // width it is 0.
                    float alpha = 1.0f - Math.abs(dX) / width;
                    viewHolder.itemView.setAlpha(alpha);
                    viewHolder.itemView.setTranslationX(dX);
                } else {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The close-all header cannot be swiped; returning 0 disables both directions.
                if(viewHolder instanceof AlarmItemCloseAllViewHolder) return 0;
                return super.getSwipeDirs(recyclerView, viewHolder);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Posted so the views have been measured and report nonzero widths.
        this.getView().post(() -> {
            loadingView.stopLoading();

            FloatingActionButton icon = size == 0 ? iconNormal : iconSmall;
            // The start value is the icon width as a fraction of the loading view width. For
            // example, a 168 px icon in a 1080 px view gives about 0.156.
            loadingView.setStartValue(icon.getWidth() / (float)loadingView.getWidth());
            loadingView.startLoading();

            if(recyclerView != null) {
                if(recyclerView.getChildCount() > 0) {
                    // 300 dp in pixels. With a 1800 px list and density 3 (900 px), the top
                    // padding becomes 900 px, which pushes the rows toward the bottom.
                    final float offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
                    setRecyclerPadding((int) (recyclerView.getHeight() - offset));
                }
            }
        });

        getDialog().setOnCancelListener(onCancelListener);
    }

    /**
     * True from show until onDismiss. While it is false, setVibrate and setSound do nothing, and
     * while it is true, show will not display the dialog again.
     */
    private Boolean shown = false;
    @Override
    public void onDismiss(DialogInterface dialog) {
        synchronized (shown) {
            shown = false;
            super.onDismiss(dialog);
        }

        // Stops vibration and sound however the dialog closed. Clearing vibrating lets the next
        // showing vibrate again.
        Vibrator v = (Vibrator) App.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        v.cancel();
        vibrating = false;

        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Last requested icon color; the next animation starts from it.
     */
    int actualColor;
    /**
     * Retints both icons on every frame with ColorUtil.merge of the two colors at 1 -
     * interpolatedTime, which runs from 1 to 0 over 500 ms. The animation is attached only to
     * iconSmall but updates both icons. actualColor takes the target at once, so a call made
     * mid-animation starts from the new target, not the color on screen.
     */
    public void setActualIconsColor(int targetColor) {

        final int startColor = actualColor;
        final int endColor = targetColor;

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);

                iconSmall.setImageDrawable(ImageUtil.tintDrawableColor(App.getContext(), R.drawable.icon_alarm, ColorUtil.merge(startColor, endColor, 1 - interpolatedTime )));
                iconNormal.setImageDrawable(ImageUtil.tintDrawableColor(App.getContext(), R.drawable.icon_alarm_big, ColorUtil.merge(startColor, endColor, 1 - interpolatedTime )));
            }
        };
        animation.setDuration(500);
        iconSmall.startAnimation(animation);

        actualColor = endColor;
    }

    /**
     * Changes only the top padding, keeps the other three sides, then scrolls to the top.
     */
    public void setRecyclerPadding(int padding) {
        recyclerView.setPadding(recyclerView.getPaddingLeft(), padding, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, 0);
    }

    /**
     * Uses TAG and does nothing when no alarms are queued.
     */
    public void show(FragmentManager manager) {
        if(alarmList.size() > 0) {
            show(manager, TAG);
        }
    }

    /**
     * Shows the dialog only if there are alarms, it is not already shown and no dialog is visible.
     * It cannot show again until onDismiss resets shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        synchronized (shown) {
            if (!shown && alarmList.size() > 0) {
                if(getDialog() == null || (getDialog() != null && !getDialog().isShowing())) {
                    // Set before super.show so that setVibrate and setSound in onCreateView
                    // already see true.
                    shown = true;
                    super.show(manager, tag);
                }
            }
        }
    }

    /**
     * Clears the list at once, then on the main thread reports previousSize rows removed from
     * position 1, so 3 alarms remove rows 1 to 3. The dismiss in finally runs even if scheduling
     * that notice throws.
     */
    public void removeAllItems() {
        try {
            int previousSize = alarmList.size();
            alarmList.clear();
            getActivity().runOnUiThread(() -> {
                adapter.setAlarmList(alarmList);
                recyclerView.post(() -> {
                    clickView.setVisibility(View.VISIBLE);
                    adapter.notifyItemRangeRemoved(1, previousSize);
                });
            });
        } finally {
            dismissAllowingStateLoss();
        }
    }

    /**
     * The entry to drop is found by messageId. position is used only for the adapter's removal
     * notice. Negative positions, such as RecyclerView.NO_POSITION (-1), return early, and any
     * exception, for example from a missing activity, is swallowed.
     */
    public void removeItem(final int position, String messageId) {
        if(position < 0) return;

        try {
            int indexToRemove = -1;
            for(int i = 0;i < alarmList.size();i++) {
                if(alarmList.get(i).alarm.getMessageID().equals(messageId)) {
                    indexToRemove = i;
                    break;
                }
            }

            if(indexToRemove > -1) {
                alarmList.remove(indexToRemove);
            }

            getActivity().runOnUiThread(() -> {
                adapter.setAlarmList(alarmList);
                recyclerView.post(() -> {
                    clickView.setVisibility(View.VISIBLE);
                    adapter.notifyItemRemoved(position);
                });
            });

            // Dismissing when the list is empty also stops sound and vibration through onDismiss.
            if(alarmList.size() == 0) {
                dismissAllowingStateLoss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * One list entry: the alarm together with the device and sensor passed with it. addAlarm and
     * removeItem read alarm.getMessageID(), so alarm must not be null.
     */
    public static class AlarmDeviceData {
        public Alarm alarm;
        public Device device;
        public ZigbeeSensorDevice zigbeeSensorDevice;

        public AlarmDeviceData(Alarm alarm, Device device, ZigbeeSensorDevice zigbeeSensorDevice) {
            this.alarm = alarm;
            this.device = device;
            this.zigbeeSensorDevice = zigbeeSensorDevice;
        }
    }

}
