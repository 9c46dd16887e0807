/*
 * A custom on/off switch view drawn from three bitmaps. The "on" background is chosen by a skin
 * index saved in SharedPreferences; the other two are an "off" background and a slider knob. The
 * view registers itself as its own touch listener. A press inside the on-bitmap starts a drag at
 * the pressed x. On release, the state is set by which half of that width the finger lifted in,
 * and a listener hears of it only when the state flips.
 */
package com.brirevel.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brirevel.view.SystemSetting;

public class SlidButton extends View implements View.OnTouchListener {
	private boolean nowChoose = false;// 记录当前按钮是否打开,true为打开,false为关闭
	private boolean onSlip = false;// 记录用户是否在滑动
	private float downX, nowX;// 按下时的x，当前的x
	private Rect btn_on, btn_off;// 打开和关闭状态下,游标的Rect
	private boolean isChgLsnOn = false;
	private OnChangedListener changedLis;
	private Bitmap bg_on, bg_off, slip_btn;// 开关需要的图片：打开状态图片、关闭状态图片、游标
	private Context context;
	private SharedPreferences sp;
	// 皮肤变量
	private int skin_id = 0;

	public SlidButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.init();
	}

	public SlidButton(Context context) {
		super(context);
		this.context = context;
		this.init();
	}

	/**
	 * Changes the state without calling invalidate or the listener, so callers must redraw the
	 * view themselves to show it.
	 */
	public void setswitchstate(boolean n) {
		this.nowChoose = n;
	}

	public boolean getswitchstate() {
		return this.nowChoose;
	}

	// 初始化资源
	private void init() {
		sp = context.getSharedPreferences("loginSp", Context.MODE_PRIVATE);
		// The saved skin index selects an entry of SystemSetting.SKIN_tog; a value outside that
		// array throws ArrayIndexOutOfBoundsException.
		skin_id = sp.getInt("pifu_id", 0);
		bg_on = BitmapFactory.decodeResource(getResources(),
				SystemSetting.SKIN_tog[skin_id]);
		bg_off = BitmapFactory.decodeResource(getResources(),
				R.drawable.tog_bg_off);
		slip_btn = BitmapFactory.decodeResource(getResources(),
				R.drawable.tog_slip);

		// The knob's rest position is x 0 when off and the off-background width when on. onDraw
		// then clamps the on value, so with a 100 px background and a 40 px knob it becomes 60.
		btn_on = new Rect(0, 0, slip_btn.getWidth(), slip_btn.getHeight());
		btn_off = new Rect(bg_off.getWidth(), 0, bg_off.getWidth(),
				slip_btn.getHeight());
		setOnTouchListener(this);
	}

	// 绘制控件
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = 0;
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		if (nowChoose)// 若开关状态为ON
		{
			canvas.drawBitmap(bg_on, matrix, paint);// 画出打开时的状态
		} else {

			canvas.drawBitmap(bg_off, matrix, paint);// 画出关闭时的状态
		}

		// During a press the knob is centred on nowX, which is set only on ACTION_DOWN. With a 100
		// px background and a 40 px knob, nowX 30 gives x 10, and nowX 120 gives 80, which is
		// clamped to 60.
		if (onSlip) // 若手指正在拖动
		{

			if (nowX >= bg_on.getWidth())
				// 是否划出指定范围,不能让游标跑出上
				x = bg_on.getWidth() - slip_btn.getWidth() / 2;// 减去游标1/2的长度

			else
				x = nowX - slip_btn.getWidth() / 2;
		} else // 都不是
		{
			if (nowChoose)
				// 根据开关状态设置游标的位置
				x = btn_off.left;
			else
				x = btn_on.left;
		}
		// 对游标位置进行异常判断...
		if (x < 0)
			x = 0;
		else if (x > bg_on.getWidth() - slip_btn.getWidth())
			x = bg_on.getWidth() - slip_btn.getWidth();
		// By now x lies between 0 and the background width minus the knob width, so the knob never
		// draws past either edge.
		canvas.drawBitmap(slip_btn, x, 0, paint);// 画出游标
	}

	// 触碰事件监听
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 设置初始位置

			// A press outside the on-bitmap returns false before onSlip is set, so no drag starts
			// and nothing is redrawn.
			if (event.getX() > bg_on.getWidth()
					|| event.getY() > bg_on.getHeight())
				return false;
			onSlip = true;
			nowX = downX = event.getX();// 初始化按下的x坐标
			break;

		case MotionEvent.ACTION_UP:// 松开设置游标位置
			onSlip = false;
			boolean lastChoose = nowChoose;
			// Integer division sets the split point: with a width of 101, a release at x 50 or
			// more turns the switch on.
			if (event.getX() >= (bg_on.getWidth() / 2)) {// 滑动到控件右半边,相当于点击打开
				nowChoose = true;
			} else// 滑动到控件左半边,相当于点击关闭

				nowChoose = false;

			// The listener is called only if one has been set and the state has actually flipped,
			// so a release that leaves the state as it was sends nothing.
			if (isChgLsnOn && (lastChoose != nowChoose)) {
				changedLis.OnChanged(nowChoose);// 如果状态产生的改变

			}
			break;
		}
		// 重画控件
		invalidate();
		// Any other action, such as a move, also reaches invalidate and returns true without
		// changing state.
		return true;
	}

	// 设置监听方法,供自定义控件使用
	public void SetOnChangedListener(OnChangedListener l) {
		// Once a listener is set, the flag stays true; later calls only replace the listener.
		isChgLsnOn = true;
		changedLis = l;
	}

	// 处理状态改变的监听器
	public interface OnChangedListener {
		abstract void OnChanged(boolean CheckState);
	}

}
