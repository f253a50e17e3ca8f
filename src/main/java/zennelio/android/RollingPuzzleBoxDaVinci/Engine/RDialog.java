/*
 * Wraps the activity's dialogs for the screens: OnMessage hands a callback and its two ints to the
 * UI thread, while OnGoMenu and OnGoLevels ask a yes/no question whose Yes sends the host listener
 * back to the main menu or the level list. mBuild makes a message dialog with one Yes button, and
 * mAsk adds a No button that only closes it.
 */
package zennelio.android.RollingPuzzleBoxDaVinci.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Dialogs of the screens, run on the UI thread. ShowAds is a stand-in for the ad service: it shows
 * nothing.
 */
public class RDialog
{
	public interface RDialogListen
	{
		void RDialogListen_OnRun(int inYesORNo, int inSel);
	}

	private final Activity _mActivity;
	private final REngineListen _mListen;

	public RDialog(Activity inActivity, REngineListen inListen)
	{
		_mActivity = inActivity;
		_mListen = inListen;
	}

	/**
	 * Queues the callback on the UI thread, so it runs later and not inside the caller; both ints
	 * pass through unchanged.
	 */
	public void OnMessage(final RDialogListen inListen, final int inYesORNo, final int inSel)
	{
		_mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				inListen.RDialogListen_OnRun(inYesORNo, inSel);
			}
		});
	}

	private AlertDialog.Builder mBuild(String inText, DialogInterface.OnClickListener inYes)
	{
		return new AlertDialog.Builder(_mActivity).setMessage(inText).setPositiveButton("確定(Yes)", inYes);
	}

	private void mAsk(String inText, DialogInterface.OnClickListener inYes)
	{
		mBuild(inText, inYes).setNegativeButton("取消(No)", null).show();
	}

	public void OnGoMenu()
	{
		mAsk("要回到主選單嗎？\r\nGo to the menu?", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				_mListen.OnMenuStart(0);
			}
		});
	}

	public void OnGoLevels()
	{
		mAsk("要回到關卡選單嗎？\r\nGo to the levels?", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				_mListen.OnLevelsStart();
			}
		});
	}

	public void SendDialog(String inText)
	{
		mBuild(inText, null).show();
	}

	public void ShowAds()
	{
		Log.i("RDialog", "ShowAds: ad service stand-in, nothing shown");
	}
}
