/*
 * Holds one unit's state, keyed by a MAC string: scalar readings and flags, plus eight slots of
 * schedule data kept as parallel arrays in which index i of every array belongs to slot i. The
 * public string fields hold fixed key names spelled like the data fields. Callers fill the object
 * through the Set methods and read it back through the Read methods, and both pass array
 * references through unchanged.
 */
package com.example.udp;

public class GPIOInfo {
    /**
     * Has no initializer, unlike the key names below, so it stays null until something assigns it.
     */
    public String string_gpio;
    public String string_Gpio = "gpio";
    public String string_Lock = "Lock";
    public String string_RealTimePower = "RealTimePower";
    public String string_TotalPower = "TotalPower";
    public String string_qca_time = "qca_time";
    public String string_week = "week";
    public String string_use = "use";
    public String string_id = "id";
    public String string_EnableOpenTime = "EnableOpenTime";
    public String string_OpenHour = "OpenHour";
    public String string_OpenMinute = "OpenMinute";
    public String string_EnableCloseTime = "EnableCloseTime";
    public String string_CloseHour = "CloseHour";
    public String string_CloseMinute = "CloseMinute";
    public String string_label = "label";
    private String RemoteMac;
    private int qca_time;
    private int OnOff;
    private int Lock;
    /**
     * The power readings are kept as text, not numbers, so nothing here parses them or checks
     * their range.
     */
    private String RealTimePower;
    private String TotalPower;
    /**
     * Read only while the fields initialize, so each default array has eight elements; the setters
     * accept arrays of any length, so readers should use the array's own length.
     */
    private int num = 8;
    /**
     * Elements default to 0, or to false for the boolean arrays, until a setter swaps in another
     * array.
     */
    private int[] Week = new int[num];
    private int[] use = new int[num];
    private int[] id = new int[num];
    private boolean[] EnableOpenTime = new boolean[num];
    private int[] OpenHour = new int[num];
    private int[] OpenMinute = new int[num];
    private boolean[] EnableCloseTime = new boolean[num];
    private int[] CloseHour = new int[num];
    private int[] CloseMinute = new int[num];
    /**
     * Default elements are null, unlike the numeric arrays, which start at zero.
     */
    private String[] label = new String[num];

    /*
     * RemoteMac
     */
    public void SetRemoteMac(String RemoteMac) {
        this.RemoteMac = RemoteMac;
    }

    public String ReadRemoteMac() {
        return this.RemoteMac;
    }

    /*
     * qca_time
     */
    public void SetQcaTime(int qca_time) {
        this.qca_time = qca_time;
    }

    public int readQcaTime() {
        return this.qca_time;
    }

    /*
     * OnOff	ON/OFF
     */

    public void SetOnoff(int OnOff) {
        this.OnOff = OnOff;
    }

    public int ReadOnoff() {
        return this.OnOff;
    }


    /*
     * Lock
     */

    public void SetLock(int Lock) {
        this.Lock = Lock;
    }

    public int ReadLock() {
        return this.Lock;
    }

    /*
     * RealTimePower
     */

    public void SetRealTimePower(String RealTimePower) {
        this.RealTimePower = RealTimePower;
    }

    public String ReadRealTimePower() {
        return this.RealTimePower;
    }

    /*
     * TotalPower
     */

    public void SetTotalPower(String TotalPower) {
        this.TotalPower = TotalPower;
    }

    public String ReadTotalPower() {
        return this.TotalPower;
    }

    /*
     * Week[]
     */

    public void SetWeek(int[] Week) {
        // Keeps the caller's array itself, not a copy, so later writes by the caller show up in
        // ReadWeek; every array setter below works the same way.
        this.Week = Week;
    }

    /**
     * Returns the internal array, so a caller that changes its elements changes this object; the
     * same holds for every array reader.
     */
    public int[] ReadWeek() {
        return this.Week;
    }


    /*
     * use[i]
     */
    public void SetUse(int[] use) {
        this.use = use;
    }

    public int[] ReadUse() {
        return this.use;
    }

    /*
     * id[i]
     */
    public void SetId(int[] id) {
        this.id = id;
    }

    public int[] ReadId() {
        return this.id;
    }

    /*
     * EnableOpenTime[i]
     */
    public void SetEnableOpenTime(boolean[] EnableOpenTime) {
        this.EnableOpenTime = EnableOpenTime;
    }

    public boolean[] ReadEnableOpenTime() {
        return this.EnableOpenTime;
    }

    /*
     * OpenHour[i]
     */
    public void SetOpenHour(int[] OpenHour) {
        this.OpenHour = OpenHour;
    }

    public int[] ReadOpenHour() {
        return this.OpenHour;
    }

    /*
     * OpenMinute[i]
     */
    public void SetOpenMinute(int[] OpenMinute) {
        this.OpenMinute = OpenMinute;
    }

    public int[] ReadOpenMinute() {
        return this.OpenMinute;
    }

    /*
     * EnableCloseTime[i]
     */
    public void SetEnableCloseTime(boolean[] EnableCloseTime) {
        this.EnableCloseTime = EnableCloseTime;
    }

    public boolean[] ReadEnableCloseTime() {
        return this.EnableCloseTime;
    }

    /*
     * CloseHour [i]
     */
    public void SetCloseHour(int[] CloseHour) {
        this.CloseHour = CloseHour;
    }

    public int[] ReadCloseHour() {
        return this.CloseHour;
    }

    /*
     * CloseMinute [i]
     */
    public void SetCloseMinute(int[] CloseMinute) {
        this.CloseMinute = CloseMinute;
    }

    public int[] ReadCloseMinute() {
        return this.CloseMinute;
    }

    /*
     * label [i]
     */
    public void SetLabel(String[] label) {
        this.label = label;
    }

    public String[] ReadLabel() {
        return this.label;
    }

}
