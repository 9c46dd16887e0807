/*
 * Shows the alarm list in a swipe-to-refresh RecyclerView and keeps it in step with the Database.
 * When the view is created it builds the AlarmItemAdapter, shows the refresh spinner and asks the
 * presenter for alarms. While resumed it listens for Database change events, and each alarm
 * callback posts its list update to the RecyclerView so that adapter changes run on the UI thread.
 * Pausing marks every alarm as no longer new and removes the listener, which is why onResume must
 * register it again.
 */
package com.calterel.ui.alarm;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.calterel.R;
import com.calterel.commons.components.AlarmFragmentComponent;
import com.calterel.commons.modules.AlarmModule;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.ui.common.BaseFragment;
import com.calterel.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AlarmFragment extends BaseFragment<AlarmFragmentComponent, AlarmPresenter> implements AlarmView {

    @BindView(R.id.rv_items)
    RecyclerView recyclerView;

    @BindView(R.id.layout_empty)
    View layoutEmpty;

    @BindView(R.id.layout_error)
    View layoutError;

    @BindView(R.id.srl_items)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in initRecyclerView; the listener callbacks check it for null because they can fire
     * before the view exists.
     */
    AlarmItemAdapter itemAdapter;
    /**
     * Holds the full list last read from Database by the added and removed callbacks. The other
     * paths leave it unchanged.
     */
    List<Alarm> lastAlarmList = new ArrayList<>();

    @NonNull
    @Override
    public AlarmFragmentComponent setupComponent() {
        // Extends the app component with an AlarmModule so that this fragment gets its own scoped
        // component.
        return getAppComponent().plus(new AlarmModule());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs before the listener is removed. The work is posted, so it happens after onPause
        // returns.
        setAlarmsSeen();
        // Pairs with the registration in onResume, so the callbacks only fire while the fragment
        // is resumed.
        Database.removeOnDatabaseChangedListener(onDatabaseChangedListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted rather than called directly, so it runs after any adapter work already queued on
        // the RecyclerView.
        recyclerView.post(() -> itemAdapter.unregisterDataObserver());
    }

    private void initRecyclerView() {
        itemAdapter = new AlarmItemAdapter(getContext(), recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(itemAdapter);

        // disable item change animations
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Turning off change animations alone still leaves add, move and remove animations.
        // Setting the animator to null on the next line removes every item animation.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on each resume because onPause always removes it.
        Database.addOnDatabaseChangedListener(onDatabaseChangedListener);
        // Gives MainActivity a handle on this fragment. Only a MainActivity host gets the
        // reference.
        if (getBaseActivity() instanceof MainActivity) {
            ((MainActivity) getBaseActivity()).alarmFragment = this;
        }

        // The adapter is rebuilt here only when a layout pass is running. Otherwise the adapter
        // made in onViewCreated is kept.
        if (recyclerView.isComputingLayout()) {
            initRecyclerView();
        }

        // Reattaches the adapter and points it at the current RecyclerView, which it needs for its
        // isComputingLayout check in setItems.
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setRecyclerView(recyclerView);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Turns off clipping on the root so that child views can draw outside their own bounds and
        // into the padding.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipToPadding(false);
            ((ViewGroup) view).setClipChildren(false);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Repeats the clipping setup on the view that the fragment actually holds, after the base
        // class has attached it.
        if (getView() instanceof ViewGroup) {
            ((ViewGroup) getView()).setClipChildren(false);
            ((ViewGroup) getView()).setClipToPadding(false);
        }

        initRecyclerView();
        // Starts at the newest position on each new view.
        recyclerView.scrollToPosition(0);

        // The spinner stays on until something calls hideProgress.
        showProgress();
        getPresenter().getAlarms();

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A pull-to-refresh repeats the same load as the first one: the spinner plus a presenter
        // request.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            showProgress();
            getPresenter().getAlarms();
        });
    }

    public void setAlarmsSeen() {
        // Without an attached activity there is nothing to update, so the method returns early.
        if (getActivity() == null) {
            return;
        }

        // The Database update and the full rebind run together on the UI thread, so the "new"
        // badges are drawn again after the flags are cleared.
        recyclerView.post(() -> {
            Database.setAllAlarmsNotNew();
            itemAdapter.notifyDataSetChanged();
        });
    }


    @Override
    public void onAlarms(final ArrayList<Alarm> alarms) {

    }

    /**
     * Receives every Database change event. Only the alarm callbacks change the UI; the device and
     * sensor callbacks just log or do nothing.
     */
    Database.OnDatabaseChangedListener onDatabaseChangedListener = new Database.OnDatabaseChangedListener() {
        @Override
        public void onDevicesChanged() {
            Log.e("onDevicesChanged","true");

        }

        @Override
        public void onDeviceChanged(Device device) {
            Log.e("onDeviceChanged","true");

        }

        @Override
        public void onDeviceAdded() {

        }

        @Override
        public void onDeviceRemoved(Device device) {

        }

        @Override
        public void onSensorsChanged() {
            Log.e("onSensorsChanged","true");

        }

        @Override
        public void onSensorAdded(ZigbeeSensorDevice sensor) {

        }

        @Override
        public void onSensorChanged(ZigbeeSensorDevice sensor) {
            Log.e("OnSensorChanged", sensor.getName() + " - - ");
        }

        @Override
        public void onSensorRemoved(String name, String mac) {
            Log.e("OnSensorRemoved", mac + " - - ");
        }

        @Override
        public void onTimersChanged() {

        }

        @Override
        public void onAlarmsChanged(List<Alarm> list) {
            recyclerView.post(() -> {
                // An empty list never reaches the adapter. It only shows the empty layout, so the
                // rows that were on screen stay in place.
                if (itemAdapter != null && !list.isEmpty()) {
                    Timber.d("alarms onalarmsChanged");
                    itemAdapter.setItems(list);
                    itemAdapter.notifyDataSetChanged();
                    layoutEmpty.setVisibility(View.GONE);
                } else {
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onAlarmsAdded(List<Alarm> list) {
            // Ignores the list it is passed and reads the whole alarm list from Database on the
            // calling thread, before posting.
            List<Alarm> alarmList = Database.getAlarms();

            recyclerView.post(() -> {
                if (itemAdapter != null) {
                    Timber.d("alarms onalarmsAdded");
                    lastAlarmList = alarmList;
                    itemAdapter.setItems(alarmList);
                    itemAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onAlarmsRemoved(List<String> list) {
            List<Alarm> alarmList = Database.getAlarms();

            recyclerView.post(() -> {
                if (itemAdapter != null) {
                    Timber.d("alarms onalarmsremoved");
                    lastAlarmList = alarmList;
                    itemAdapter.setItems(alarmList);
                    itemAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onAlarmsCleared() {
            recyclerView.post(() -> {
                if (itemAdapter != null) {
                    Timber.d("alarms onalarmscleared");
                    // Clearing goes through setItems, so the diff removes every row. layoutEmpty
                    // is not changed here.
                    itemAdapter.setItems(new ArrayList<>());
                    itemAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    public void showProgress() {
        // Null-checked because the view fields are set to null when the bindings are cleared.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideProgress() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onError(String error) {

    }

    @OnClick(R.id.error_connection_button)
    void onRefreshClick() {
        // Inside MainActivity the retry refreshes both the system and the alarms. Any other host
        // only asks the presenter for alarms.
        if (getBaseActivity() instanceof MainActivity) {
            ((MainActivity) getBaseActivity()).refreshSystemAndAlarms();
        } else {
            getPresenter().getAlarms();
        }
        showProgress();
        // Hides the error screen and brings back the list with its spinner running, whichever path
        // was taken.
        layoutError.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_alarm;
    }
}
