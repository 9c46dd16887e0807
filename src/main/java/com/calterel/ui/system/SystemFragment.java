/*
 * Shows the user's hubs, plugs and sensors in a pull-to-refresh list, and lets the user add
 * devices, change the alarm mode of all hubs, rename or remove a hub, and accept a plug update.
 * Each lifecycle callback is forwarded to the presenter, and device fetches are started on resume,
 * on refresh and when the database reports a new device. Results come back through the SystemView
 * callbacks, the presenter's DeviceListener and a database listener. Each of these queues its
 * change to the shared item adapter with recyclerView.post, so adapter updates run on the UI
 * thread. The presenter's blockGetDevices flag is cleared in onCreate, in onActivityCreated and
 * whenever a started activity returns.
 */
package com.calterel.ui.system;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.components.SystemFragmentComponent;
import com.calterel.commons.modules.SystemModule;
import com.calterel.commons.utils.ImageUtil;
import com.calterel.commons.utils.LocalizationUtil;
import com.calterel.commons.utils.TextUtil;
import com.calterel.commons.utils.checkInstalledAppUtil;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.ModeType;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.services.utils.CTDO;
import com.calterel.ui.common.BaseFragment;
import com.calterel.ui.common.LoadingFullscreenDialog;
import com.calterel.ui.getstarted.GetStartedActivity;
import com.calterel.ui.getstarted.GetStartedPresenter;
import com.calterel.ui.main.MainActivity;
import com.calterel.ui.system.model.DeviceWrapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brirevel.network.Phone;

import io.xlink.wifi.sdk.XDevice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fragment displays system devices (hubs, plugs, etc.) - status, brightness etc.
 */
public class SystemFragment extends BaseFragment<SystemFragmentComponent, SystemPresenter> implements SystemView {
    /**
     * Request code for the add-device flows started in GetStartedActivity; a RESULT_OK answer with
     * this code triggers a list refresh in onActivityResult.
     */
    public static final int REQUEST_ADD_SENSOR = 4822;
    /**
     * Request code that no method shown here starts or handles.
     */
    public static final int REQUEST_HUB_ADDED = 84637;
    /**
     * Request code for the device settings screen; its result is read for a "device_mac" extra in
     * onActivityResult.
     */
    public static final int REQUEST_DEVICE_SETTINGS = 1958;
    /**
     * Reset to false in onCreateView, and in onResume once the last recorded update is more than
     * an hour old.
     */
    boolean devicesUpdated = false;
    /**
     * Static, so the timestamp is shared by every instance of this fragment; onCreateView resets
     * it to 0 for each new view.
     */
    private static long lastDeviceUpdated = 0;
    @BindView(R.id.rv_items)
    RecyclerView recyclerView;
    @BindView(R.id.layout_empty)
    View layoutEmpty;
    @BindView(R.id.layout_error)
    View layoutError;
    @BindView(R.id.srl_items)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.bt_mode_all)
    Button btModeAll;
    @BindView(R.id.ll_top_bar)
    View topBar;
    @BindView(R.id.fab_add)
    FloatingActionButton fabAdd;
    /**
     * Created in onCreate, before any view exists, so the listeners and view callbacks below can
     * post updates to it once onViewCreated has attached it to the list.
     */
    SystemItemAdapter itemAdapter;
    /**
     * errorDialog is kept so onErrorDialog can skip a second error while one is already showing;
     * changeNameDialog is kept so hubNameChanged can close the rename input.
     */
    MaterialDialog errorDialog, changeNameDialog;
    /**
     * A single slot shared by the rename and remove progress dialogs; showing either one first
     * dismisses whichever is visible.
     */
    LoadingFullscreenDialog loadingFullscreenDialog;

    /**
     * {@return new {@link SystemFragmentComponent} built with {@link SystemModule}}
     */
    @Override
    public SystemFragmentComponent setupComponent() {
        // Extends the application component with a SystemModule to build the fragment-scoped
        // component that supplies the presenter.
        return super.getAppComponent().plus(new SystemModule());
    }

    /**
     * Opens dialog to choose the type of device to add.
     */
    @OnClick(R.id.fab_add)
    void onFabAddClick() {
        // The chooser layout is inflated without a parent because the MaterialDialog adopts it as
        // its custom view.
        View view = getLayoutInflater(null).inflate(R.layout.dialog_add_device_choose, null);

        // The chooser must be built and shown before the listeners are set, because each listener
        // dismisses this same instance once a path is chosen.
        final MaterialDialog binderq = new MaterialDialog.Builder(getActivity())
                .title(R.string.label_title_device_add_choose)
                .customView(view, true)
                .autoDismiss(true)
                .negativeText(R.string.label_button_cancel)
                .onNegative((dialog, which) -> dialog.dismiss())
                .build();
        binderq.show();

        view.findViewById(R.id.layout_click_hub).setOnClickListener(view1 -> {
            // On API 23 and up, a missing fine-location permission only triggers the system
            // request; the wizard does not start, so the user has to tap again after granting.
            if (Build.VERSION.SDK_INT >= 23 && App.lastActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                App.lastActivity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 626);
            } else if(LocalizationUtil.isLocationEnabled(getContext())) {
                Intent intent = new Intent(getContext(), GetStartedActivity.class);
                // "next" and "type" tell GetStartedActivity which device kind to set up; the same
                // pair is used by every add path in this fragment.
                intent.putExtra("next", true);
                intent.putExtra("type", DeviceType.HUB.getDeviceTypeId());
                startActivityForResult(intent, REQUEST_ADD_SENSOR);
                binderq.dismiss();
            }else{
                showLocationQuestionDialog();
            }
        });

        // Same permission and location gate as the hub option, but a plug leads to a second
        // chooser for the plug type instead of starting the wizard directly.
        view.findViewById(R.id.layout_click_smartplug).setOnClickListener(view1 -> {
            if (Build.VERSION.SDK_INT >= 23 && App.lastActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                App.lastActivity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 626);
            } else if(LocalizationUtil.isLocationEnabled(getContext())){
                binderq.dismiss();
                showSelectPlugTypeDialog();
            }else{
                showLocationQuestionDialog();
            }
        });

        // The camera path starts the wizard with no permission or location check.
        view.findViewById(R.id.layout_click_camera).setOnClickListener(view1 -> {
            Intent intent = new Intent(getContext(), GetStartedActivity.class);
            intent.putExtra("next", true);
            intent.putExtra("type", DeviceType.CAMERA.getDeviceTypeId());
            startActivityForResult(intent, REQUEST_ADD_SENSOR);
            binderq.dismiss();
        });

        // The thermostat option works only while a specific package is absent from the device; if
        // that package is installed, the option is hidden instead.
        if(!checkInstalledAppUtil.isAppInstalled(getContext(),"com.vineconnected.Ferguson"))
            view.findViewById(R.id.layout_click_thermostat).setOnClickListener(view1 -> {
            binderq.dismiss();
            showSelectThermostatDialog();
        });
        else
            view.findViewById(R.id.layout_click_thermostat).setVisibility(View.GONE);
    }

    private void showLocationQuestionDialog() {


        // Confirming opens the system location settings; nothing here re-checks the setting when
        // the user returns, so the add option must be tapped again.
        new MaterialDialog.Builder(getContext())
                .title(getContext().getResources().getString(R.string.description_label_location_dialog))
                .content(getContext().getResources().getString(R.string.title_label_location_dialog))
                .negativeText(getResources().getString(R.string.button_negative_label_location_dialog))
                .positiveText(getResources().getString(R.string.button_positive_label_location_dialog))
                .onPositive((dialog, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();

    }

    private void showSelectThermostatDialog()
    {


        // Shows an informational dialog whose positive button opens a store page for the package
        // checked in onFabAddClick.
        View view = getLayoutInflater(null).inflate(R.layout.dialog_add_thermostat, null);

        final MaterialDialog binderq1 = new MaterialDialog.Builder(getActivity())
                .title("Ferguson Termostat")
                .customView(view, true)
                .autoDismiss(true)
                .negativeText(R.string.label_button_cancel)
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveText("Przejdź do play")
                .onPositive((dialog, which) -> {
                    // ACTION_VIEW with the store URI lets the system choose which app handles the
                    // link.
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "com.vineconnected.Ferguson"));
                    startActivity(intent);
                })
                .negativeColorRes(android.R.color.darker_gray)
                .build();
        binderq1.show();

    }


    private void showSelectPlugTypeDialog() {
        // Second chooser reached from the plug option; each choice launches the add wizard with a
        // different plug device type and then closes this dialog.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_plug_choose, null);

        // The negative button here is labeled Skip, but it only dismisses the dialog.
        final MaterialDialog binder = new MaterialDialog.Builder(getActivity())
                .title(R.string.label_title_device_add_choose)
                .customView(view, true)
                .autoDismiss(true)
                .negativeText(R.string.label_button_skip)
                .onNegative((dialog, which) -> dialog.dismiss())
                .build();
        binder.show();

        view.findViewById(R.id.layout_click_ogemray).setOnClickListener(view1 -> {
            Intent intent = new Intent(getContext(), GetStartedActivity.class);
            intent.putExtra("next", true);
            intent.putExtra("type", DeviceType.WIFIPLUGO.getDeviceTypeId());
            startActivityForResult(intent, REQUEST_ADD_SENSOR);
            binder.dismiss();
        });

        view.findViewById(R.id.layout_click_heiman).setOnClickListener(view1 -> {
            Intent intent = new Intent(getContext(), GetStartedActivity.class);
            intent.putExtra("next", true);
            intent.putExtra("type", DeviceType.WIFIPLUGM.getDeviceTypeId());
            startActivityForResult(intent, REQUEST_ADD_SENSOR);
            binder.dismiss();
        });
    }

    /**
     * Results arrive here because the add flows call the fragment's own startActivityForResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing the flag before handling the result means the refresh below, and any later
        // fetch, can run even if the presenter had blocked fetching while the other screen was
        // open.
        if (getPresenter() != null)
            getPresenter().blockGetDevices = false;
        // Only a successful add refreshes the list; a cancelled add falls through with no change.
        if (requestCode == REQUEST_ADD_SENSOR && resultCode == Activity.RESULT_OK) {
            onRefreshClick();
        } else if (requestCode == REQUEST_DEVICE_SETTINGS && data != null && data.hasExtra("device_mac")) {
            // The returned MAC is normalized with TextUtil.formatMacAddress before the lookup; if
            // no stored device matches, nothing further happens.
            Device device = Database.getDevice(TextUtil.formatMacAddress(data.getStringExtra("device_mac")));
            if (device!=null) {
                Database.getSensors(device.getMacAddress());
                if (data.hasExtra("remove") && data.getBooleanExtra("remove", false) && getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                    });
                }

            }
        }

    }



    /**
     * Guards against a missing presenter, because this method is reached from the swipe listener
     * and from the database listener as well as from clicks.
     */
    private void getDevices() {
        if (getPresenter() != null) {
            getPresenter().getDevices();
        }

    }

    /**
     * Click on refresh. Invoke list update.
     */
    @OnClick(R.id.bt_refresh)
    public void onRefreshClick() {
        // The spinner is turned on before the fetch so it is already visible; hideLoading or
        // onError turns it off when results come in.
        swipeRefreshLayout.setRefreshing(true);

        getDevices();

        // Undoes what onError did, so the list becomes visible again while the new fetch runs.
        if (layoutError != null) {
            layoutError.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the items adapter, prepares the login command and registers receiver and database listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getPresenter() != null)
            getPresenter().blockGetDevices = false;

        // The adapter gets the presenter so item views can send commands without going through
        // this fragment.
        itemAdapter = new SystemItemAdapter(getBaseActivity(), this, getPresenter());

        // Uses the first stored phone record, or a new empty Phone when none is stored, as input
        // to the command builder below.
        ArrayList<Phone> phones =   Phone.selectAll(getBaseActivity());
         Phone  phone = new Phone();

        if (!phones.isEmpty()) {
            phone = phones.get(0);
        }

        CTDO ctdo = new CTDO();
        byte[] b = new byte[0];
        try {
            // The returned byte array is stored on the App instance; if building it throws, the
            // exception is dropped, setLoginCMD is not called, and fragment creation continues.
            b = new CTDO().getLogin_CMD2_0(0, App.lastActivity, phone, 0);

            App.getInstance().setLoginCMD(b);

        } catch (Exception e) {
        }




        // The receiver and the database listener registered here are removed in onDestroy, which
        // keeps registration and removal paired per fragment instance.
        getPresenter().registerBroadcastReceiver(getContext());
        Database.addOnDatabaseChangedListener(onDatabaseChangedListener);
    }


    /**
     * Lets callers outside the fragment reach the adapter, for example through the fragment
     * reference that MainActivity keeps.
     */
    public SystemItemAdapter getItemAdapter() {
        return itemAdapter;
    }

    /**
     * Unblocks fetching devices.
     *
     * @param savedInstanceState passed
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Clears the fetch block a second time because the presenter may be set or changed between
        // onCreate and this callback.
        super.onActivityCreated(savedInstanceState);
        if (getPresenter() != null)
            getPresenter().blockGetDevices = false;
    }

    /**
     * Show empty view with information.
     */
    @Override
    public void showInfoAboutEmptyDeviceList() {
        // Only shows the empty layout; it is hidden again when the top bar is laid out in
        // onViewCreated.
        layoutEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both update markers are reset for every new view, so the first resume after view
        // creation treats the device data as stale.
        devicesUpdated = false;
        lastDeviceUpdated = 0;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Turning off child and padding clipping lets the list draw under the top bar and its
        // padding; onViewCreated repeats the same settings on the final root view.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            viewGroup.setClipToPadding(false);
            viewGroup.setClipChildren(false);
        }
        return view;
    }
    /**
     * Receives device events from the add-device presenter's listener interface; the scan
     * callbacks are left empty because this screen shows only stored and fetched devices.
     */
    GetStartedPresenter.DeviceListener deviceListener = new GetStartedPresenter.DeviceListener() {
        @Override
        public void scanStarted() {

        }

        @Override
        public void devicesFetched(List<DeviceWrapper> devices) {
            // The adapter is replaced on the UI thread, and then the presenter gets the same list
            // to load the plug states it needs.
            recyclerView.post(() -> itemAdapter.updateDevices(devices));
            getPresenter().getDevicesPlugONew(devices);

        }

        @Override
        public void devicesScanned(List<Device> devices) {

        }

        @Override
        public void sensorsScanned(List<ZigbeeSensorDevice> sensors) {

        }

        @Override
        public void deviceUpdated(Device device) {
            // Only updates for plugs of the WIFIPLUGO type change the list here; updates for other
            // device types are ignored by this listener.
            if(device.getDevicetype()== DeviceType.WIFIPLUGO.getDeviceTypeId()){
                Log.e("deviceUpdated",device.isDeviceOnline()+" -");
                recyclerView.post(() -> itemAdapter.updateDevice(device));
            }

        }

        @Override
        public void sensorUpdated(ZigbeeSensorDevice sensor) {
            // Sensor changes are posted to the adapter, which finds the matching row itself.
            recyclerView.post(() -> itemAdapter.updateSensor(sensor));
        }


    };

    /**
     * Sets RecyclerView adapters
     *
     * @param view instance
     * @param savedInstanceState saved instance state
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Repeats the clipping settings from onCreateView on the root view as the base class
        // returns it.
        if (getView() instanceof ViewGroup) {
            ((ViewGroup) getView()).setClipChildren(false);
            ((ViewGroup) getView()).setClipToPadding(false);
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A pull gesture calls getDevices directly, skipping the error-layout reset that
        // onRefreshClick does.
        swipeRefreshLayout.setOnRefreshListener(this::getDevices);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(itemAdapter);

        // Disabling change animations and then removing the animator altogether makes frequent
        // state updates redraw rows in place, without cross-fades.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        recyclerView.setItemAnimator(null);
        // Fixed size tells the RecyclerView that adapter changes do not change its own size, which
        // saves a full relayout on each update.
        recyclerView.setHasFixedSize(true);

        PopupMenu popupMenu = new PopupMenu(getContext(), btModeAll);
        popupMenu.getMenuInflater().inflate(R.menu.menu_mode, popupMenu.getMenu());
        // An item id not matched below keeps the mode at UNKNOWN; onModeChange later ignores
        // UNKNOWN, so such a progress state is not cleared there.
        popupMenu.setOnMenuItemClickListener(item -> {
            ModeType modeType = ModeType.UNKNOWN;

            switch (item.getItemId()) {
                case R.id.action_disarmed:
                    modeType = ModeType.DISARMED;
                    break;
                case R.id.action_armed:
                    modeType = ModeType.ARMED;
                    break;
                case R.id.action_night:
                    modeType = ModeType.NIGHT;
                    break;
            }

            // Updating menu items color and icon
            for (int i = 0; i < popupMenu.getMenu().size(); i++) {
                int color = popupMenu.getMenu().getItem(i).isChecked() ? R.color.colorPrimary : R.color.textGrey;
                Spannable spannable = new SpannableString(popupMenu.getMenu().getItem(i).getTitle());
                // The span covers the whole title, from index 0 to its length, so the full label
                // takes the color.
                spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(color)), 0, popupMenu.getMenu().getItem(i).getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                popupMenu.getMenu().getItem(i).setTitle(spannable);

                popupMenu.getMenu().getItem(i).setIcon(ImageUtil.tintDrawable(getContext(), popupMenu.getMenu().getItem(i).getIcon(), color));
            }

            if (getBaseActivity() != null) {
                ModeType finalModeType = modeType;
                getBaseActivity().runOnUiThread(() -> {
                    // Sending mode change requests
                    List<Device> devices = new ArrayList<>(itemAdapter.getHubs());
                    for (int i = 0; i < devices.size(); i++) {
                        Device device = devices.get(i);
                        // Only online devices of the HUB type are sent the mode; for each one the
                        // adapter first shows a progress state, which onModeChange clears when the
                        // hub reports its mode.
                        if (device.isDeviceOnline() && device.getDevicetype() == DeviceType.HUB.getDeviceTypeId()) {
                            itemAdapter.setProgressMode(true, finalModeType, device.getXDevice());
                            getPresenter().getHeimanPresenter().sendModeChange(finalModeType, device);
                        }
                    }
                });
            }
            return true;
        });

        // MenuPopupHelper is used instead of popupMenu.show() so the icons are forced to show and
        // the popup can be anchored to the end edge with an offset.
        MenuPopupHelper menuHelper = new MenuPopupHelper(getContext(), (MenuBuilder) popupMenu.getMenu(), btModeAll);
        menuHelper.setForceShowIcon(true);
        menuHelper.setGravity(Gravity.END);

        // The popup is placed relative to the button: x is the width minus the horizontal shift, y
        // is minus the height plus the vertical shift; for example, width 120 and shift 24 give x
        // = 96.
        btModeAll.setOnClickListener(view1 ->
                menuHelper.show(view1.getWidth() - getContext().getResources().getDimensionPixelOffset(R.dimen.btn_icon_shift_h),
                        (-view1.getHeight()) + getContext().getResources().getDimensionPixelOffset(R.dimen.btn_icon_shift_v))
        );

        // Posted so the top bar has been measured before its height is read for the list padding.
        topBar.post(() -> {
            topBar.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);

            // Top padding = top-bar margin + card padding + bar height; for example, 16 + 8 + 56 =
            // 80 px pushes the first card below the bar.
            int padding = getResources().getDimensionPixelSize(R.dimen.system_top_bar_margin_top)
                    + getResources().getDimensionPixelSize(R.dimen.recyclerview_vertical_card_padding)
                    + topBar.getHeight();

            recyclerView.setPadding(recyclerView.getPaddingLeft(), padding, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
            recyclerView.scrollToPosition(0);

            // The refresh spinner comes down to 1.2 times the padding, for example 96 px for 80,
            // so it appears below the top bar instead of behind it.
            swipeRefreshLayout.setProgressViewOffset(false, 0, (int) (1.2f * padding));
        });
        // The listener is attached only after the adapter is set on the list, so device events
        // that arrive afterwards always have a RecyclerView to post to.
        getPresenter().setDeviceListener(deviceListener);
    }

    /**
     * onResume: update view if is necessary, get devices from server.
     */
    @Override
    public void onResume() {
        super.onResume();
        // MainActivity keeps a reference to the visible instance so it can reach this fragment
        // directly.
        if (getBaseActivity() instanceof MainActivity)
            ((MainActivity) getBaseActivity()).systemFragment = this;
        getPresenter().onResume();

        // 3,600,000 ms is one hour: if the last recorded update is older than that, devicesUpdated
        // is reset to false.
        if(lastDeviceUpdated+3600000<Calendar.getInstance().getTimeInMillis())
            devicesUpdated=false;
        // The spinner is shown on every resume, and a fetch is always started here regardless of
        // the flag above.
        showLoading();
        getPresenter().getDevices();

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart, onStop and onPause only forward to the presenter's callbacks of the same names.
        getPresenter().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().onPause();
    }
    /**
     * onDestroy: stops fetching devices, unregisters receiver and database listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told about destruction first, then fetching is stopped, and only then
        // are the receiver and database listener removed, undoing what onCreate set up.
        getPresenter().onDestroy();
        getPresenter().stopGetDevices();
        getPresenter().unregisterBroadcastReceiver(getContext());
        Database.removeOnDatabaseChangedListener(onDatabaseChangedListener);
    }

    /**
     * onError: Update view with error message, hide RecyclerView, show layout error.
     *
     * @param errorMessage error message
     */
    @Override
    public void onError(String errorMessage) {
        // The error is passed to MainActivity for its alerts view and also shown in this
        // fragment's list area; nothing happens if the fragment is no longer attached.
        if (getBaseActivity() != null)
            getBaseActivity().runOnUiThread(() -> {
                // Displaying error on Alerts Fragment
                if (getBaseActivity() instanceof MainActivity)
                    ((MainActivity) getBaseActivity()).setAlarmsError(errorMessage);

                // Displaying error layout and pushing refresh view
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> {
                        // Clearing the adapter and hiding the list leaves only the error layout,
                        // which onRefreshClick hides again.
                        recyclerView.post(() -> itemAdapter.updateDevices(new ArrayList<>()));
                        swipeRefreshLayout.setRefreshing(false);
                        layoutError.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    });
            });
    }

    @Override
    public void onErrorDialog(String error) {
        // All progress indicators are closed first so the error dialog is not left behind a
        // loading overlay.
        hideHubNameLoadingDialog();
        hideHubRemoveLoadingDialog();
        hideLoading();
        // If an error dialog is already showing, the new message is dropped instead of stacking a
        // second dialog.
        if(errorDialog != null) {
            if (errorDialog.isShowing()) return;
        }
        errorDialog = new MaterialDialog.Builder(getContext())
                .title(R.string.label_error_problem)
                .content(error)
                .positiveText(R.string.label_button_ok)
                .show();
    }

    /**
     * onLightChange: Invokes items view update with specified changes.
     *
     * @param xDevice of affected hub
     * @param lightOn changed status
     */
    @Override
    public void onLightChange(XDevice xDevice, boolean lightOn) {
        // While the list is computing its layout the light change is not applied at all, so the
        // row keeps its previous light state until a later update.
        if (!recyclerView.isComputingLayout()) {
            recyclerView.post(() -> {
                itemAdapter.setProgressLight(false, lightOn, xDevice);
            });
        }
    }

    /**
     * onBrightnessChange: Invokes items view update with specified changes.
     *
     * @param xDevice    of affected hub
     * @param brightness changed status
     */
    @Override
    public void onBrightnessChange(XDevice xDevice, int brightness) {
        // The brightness, volume, duration, language and night-setting callbacks below each post
        // one value to the adapter, which finds the hub row by its XDevice.
        recyclerView.post(() -> itemAdapter.setBrightness(brightness, xDevice));
    }

    /**
     * onVolumeChange: Invokes items view update with specified changes.
     *
     * @param xDevice of affected hub
     * @param volume  changed status
     */
    @Override
    public void onVolumeChange(XDevice xDevice, int volume) {
        recyclerView.post(() -> itemAdapter.setVolume(volume, xDevice));
    }

    @Override
    public void onDurationChange(XDevice xDevice, int duration) {
        recyclerView.post(() -> itemAdapter.setDuration(duration, xDevice));
    }

    @Override
    public void onLanguageChange(XDevice xDevice, String language) {
        recyclerView.post(() -> itemAdapter.setLanguage(language, xDevice));
    }

    @Override
    public void onNightLightChange(XDevice xDevice, boolean nightLight) {
        recyclerView.post(() -> itemAdapter.setNightLight(nightLight, xDevice));
    }

    @Override
    public void onNightDoorChange(XDevice xDevice, boolean nightDoor) {
        recyclerView.post(() -> itemAdapter.setNightDoor(nightDoor, xDevice));
    }

    @Override
    public void onNightDelayChange(XDevice xDevice, int nightDelay) {
        recyclerView.post(() -> itemAdapter.setNightDelay(nightDelay, xDevice));
    }

    /**
     * Plug switch and lock changes are not reflected in the list by this fragment.
     */
    @Override
    public void onPlugSwitchChange(Device device, boolean isOn) {
    }

    @Override
    public void onPlugLockChange(Device device, boolean isLocked){
    }

    /**
     * onModeChange: Invokes items view update with specified changes.
     *  @param xDevice  of affected hub
     * @param modeType changed status
     */
    @Override
    public void onModeChange(XDevice xDevice, ModeType modeType) {
        // An UNKNOWN report is ignored, so the progress state set when the mode was sent stays
        // until a known mode arrives.
        if (!modeType.equals(ModeType.UNKNOWN))
            recyclerView.post(() -> itemAdapter.setProgressMode(false, modeType, xDevice));
    }

    /**
     * onUpdateChange: Invokes items view update with specified changes.
     *
     * @param xDevice of affected hub
     * @param percent changed status
     */
    @Override
    public void onUpdateChange(Device xDevice, int percent) {
        // For a hub the update percent is shown in its row; for a WIFIPLUGO plug the user is asked
        // to confirm instead; other device types get no reaction.
        if(xDevice.getDevicetype() == DeviceType.HUB.getDeviceTypeId())
            recyclerView.post(() -> itemAdapter.setUpdate(percent, xDevice));
        else if(xDevice.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
            // The dialog is built with this fragment's activity, whose window hosts it.
            new MaterialDialog.Builder(getActivity())
                    .content(getString(R.string.label_info_update_available_) + "\n" + xDevice.getDevicename())
                    .positiveText(R.string.label_button_update)
                    .negativeText(R.string.label_button_cancel)
                    .onPositive((dialog, which) -> {
                        // The update is requested only after the user confirms.
                        dialog.dismiss();
                        getPresenter().updatePlugO(xDevice);
                    })
                    .onNegative((dialog, which) -> dialog.dismiss())
                    .title(R.string.label_title_update)
                    .show();
        }
    }

    /**
     * onDeviceRemoved: Invokes items view update with specified changes.
     *
     * @param xDevice of affected hub
     */
    @Override
    public void onDeviceRemoved(Device xDevice) {
        // Presenter-reported removals go through the same adapter call as the database listener's
        // onDeviceRemoved.
        recyclerView.post(() -> itemAdapter.removeDevice(xDevice));
    }

    /**
     * onAlarms: Update view with alarms data
     *
     * @param alarms List of alarms passed from server
     */
    @Override
    public void onAlarms(ArrayList<Alarm> alarms) {
        // The alarm list itself is not used here; MainActivity is only told to refresh its alarm
        // display.
        if (getBaseActivity() instanceof MainActivity)
            ((MainActivity) getBaseActivity()).setAlarms();
    }

    @Override
    public void onDeviceStateChanged(Device xDevice) {
        // One device state carries both the light and the arm mode, so both progress states are
        // cleared in the same posted task.
        recyclerView.post(() -> {
            itemAdapter.setProgressLight(false, xDevice.isLight(), xDevice.getXDevice());
            itemAdapter.setProgressMode(false, xDevice.getArmModeType(), xDevice.getXDevice());
        });
    }

    @Override
    public void onDeviceRefresh(Device xDevice) {
        Log.e("onDeviceCRefresh",xDevice.isDeviceOnline()+" -");
        recyclerView.post(() -> itemAdapter.updateDevice(xDevice));
    }

    @Override
    public void showHubNameError(String error) {
        // Same plain error dialog as showError, used for rejected hub names; the rename input
        // stays open so the user can correct the name.
        new MaterialDialog.Builder(getContext())
                .title(R.string.label_error_problem)
                .content(error)
                .positiveText(R.string.label_button_ok)
                .show();
    }

    @Override
    public void hubNameChanged(String xDevice) {
        Log.e("HubNameT",xDevice+"a");
        // The rename dialog has autoDismiss off, so this success callback is what closes it.
        if(changeNameDialog != null && changeNameDialog.isShowing()) {
            changeNameDialog.dismiss();
        }

    }

    @Override
    public void showError(String error) {
        new MaterialDialog.Builder(getContext())
                .title(R.string.label_error_problem)
                .content(error)
                .positiveText(R.string.label_button_ok)
                .show();
    }


    @Override
    public void showHubNameLoadingDialog() {
        // A visible dialog is dismissed before the slot is reused, so only one fullscreen overlay
        // shows at a time.
        if (loadingFullscreenDialog != null && loadingFullscreenDialog.isVisible())
            loadingFullscreenDialog.dismiss();
        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(R.string.label_info_updating_changes));
        loadingFullscreenDialog.setBigSize(false);
        loadingFullscreenDialog.setIconResId(R.drawable.icon_cloud_upload);
        loadingFullscreenDialog.show(getChildFragmentManager(), "LoadingFullscreenDialog");
        // Running the pending transaction commits the show at once, so the dialog has been added
        // before setCancelable is called on it.
        getChildFragmentManager().executePendingTransactions();
        loadingFullscreenDialog.setCancelable(false);
    }

    @Override
    public void hideHubNameLoadingDialog() {
        // Both hide methods dismiss whichever dialog is in the shared slot, whether it was opened
        // for a rename or for a removal.
        if (loadingFullscreenDialog != null)
            loadingFullscreenDialog.dismiss();
    }

    @Override
    public void showHubRemoveLoadingDialog() {
        if (loadingFullscreenDialog != null && loadingFullscreenDialog.isVisible())
            loadingFullscreenDialog.dismiss();
        // Same steps as the rename overlay, but with the removing message and icon.
        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(R.string.label_info_removing));
        loadingFullscreenDialog.setBigSize(false);
        loadingFullscreenDialog.setIconResId(R.drawable.icon_remove);
        loadingFullscreenDialog.show(getChildFragmentManager(), "LoadingFullscreenDialog");
        getChildFragmentManager().executePendingTransactions();
        loadingFullscreenDialog.setCancelable(false);
    }

    @Override
    public void hideHubRemoveLoadingDialog() {
        if (loadingFullscreenDialog != null)
            loadingFullscreenDialog.dismiss();
    }


    public void showLoading() {
        // Posting makes the spinner start after any pending layout of the SwipeRefreshLayout; the
        // null check covers calls made before the view is bound.
        if(swipeRefreshLayout!=null)
            swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
    }

    @Override
    public void hideLoading() {
        if(swipeRefreshLayout!=null)
            swipeRefreshLayout.setRefreshing(false);
    }



    /**
     * showChangeNameDialog: Show input to change hub name
     */
    public void showChangeNameDialog(Device xDevice) {
        // autoDismiss is off so Save does not close the dialog; it closes only through Cancel or
        // hubNameChanged after the name is accepted.
        changeNameDialog = new MaterialDialog.Builder(getContext())
                .title(R.string.label_button_change_name)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
                .negativeText(R.string.label_button_cancel)
                .positiveText(R.string.label_button_save)
                .inputRange(1, 16, getBaseActivity().getResources().getColor(R.color.textErrorDefault))
                .autoDismiss(false)
                .onNegative((dialog, which) -> changeNameDialog.dismiss())
                .input(getBaseActivity().getString(R.string.label_hint_hub_name), xDevice.getDevicename(), (dialog, input) -> {
                    ((InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(changeNameDialog.getInputEditText().getWindowToken(), 0);
                    // The keyboard is hidden first, then the entered name is passed with the
                    // device to the nested presenter's verifyHubName.
                    getPresenter().getHeimanPresenter().verifyHubName(xDevice, input.toString());
                })
                .show();
    }

    /**
     * Removal starts only from the positive button; autoDismiss closes the dialog for either
     * choice.
     */
    public void showRemoveDialog(Device xDevice) {
        new MaterialDialog.Builder(getContext())
                .title(R.string.label_button_remove_device)
                .content(R.string.label_info_remove_device)
                .negativeText(R.string.label_button_no)
                .positiveText(R.string.label_button_yes)
                .autoDismiss(true)
                .onPositive((dialog, which) -> getPresenter().getHeimanPresenter().removeDevice(xDevice, true))
                .show();
    }

    @Override
    public int getLayout() {
        // The base fragment inflates this layout and binds the BindView fields to it.
        return R.layout.fragment_system;
    }

    /**
     * Keeps the list in sync with local database changes; the alarm and timer callbacks are left
     * empty because this screen shows no alarms or timers.
     */
    Database.OnDatabaseChangedListener onDatabaseChangedListener = new Database.OnDatabaseChangedListener() {
        @Override
        public void onAlarmsAdded(List<Alarm> alarms) {

        }

        @Override
        public void onAlarmsChanged(List<Alarm> alarms) {

        }

        @Override
        public void onAlarmsRemoved(List<String> alarms) {

        }

        @Override
        public void onAlarmsCleared() {

        }


        @Override
        public void onDeviceAdded(){
            // A new stored device causes a full fetch instead of a single-row insert.
            getDevices();
        }

        @Override
        public void onDeviceChanged(Device device) {
            Log.e("onDeviceChanged online",device.isDeviceOnline()+" -");
            // Each changed device is posted to the adapter, which updates the matching row.
            recyclerView.post(() -> itemAdapter.updateDevice(device));
        }

        @Override
        public void onDevicesChanged() {
            // Bulk device and sensor change notifications are only logged; single-item callbacks
            // carry the list updates.
            Log.e("OnDevicesChanged","Sensor changes");
        }

        @Override
        public void onSensorAdded(ZigbeeSensorDevice sensor) {

        }

        @Override
        public void onSensorsChanged() {
            Log.e("OnSensorChanged","Sensor changes");

        }

        @Override
        public void onSensorChanged(ZigbeeSensorDevice sensor) {
            Log.e("OnSensorChanged", String.valueOf(sensor.getName()));
            recyclerView.post(() -> itemAdapter.updateSensor(sensor));
        }

        @Override
        public void onSensorRemoved(String removedSensorGlobalId, String removedSensorHub) {
            // Sensors are removed by global id together with their hub id, so the adapter can find
            // the sensor under the right hub.
            recyclerView.post(() -> itemAdapter.removeSensor(removedSensorGlobalId, removedSensorHub));
        }

        @Override
        public void onDeviceRemoved(Device removedDeviceMac) {
            // Same adapter removal as the view callback onDeviceRemoved, here triggered by the
            // database.
            recyclerView.post(() -> itemAdapter.removeDevice(removedDeviceMac));        }

        @Override
        public void onTimersChanged() {

        }
    };

}
