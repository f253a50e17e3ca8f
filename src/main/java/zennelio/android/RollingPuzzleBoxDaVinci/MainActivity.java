/*
 * Hosts the game. onCreate builds the RUI, the level table, the play and ranked screens, then
 * shows the main menu. A Handler posts _mFrame every 16 ms to advance RUI and run the current
 * screen. Screens change only through mSetProc, which ends the old screen before starting the new
 * one. The activity is also the file source, reading assets, and the listener that the screens
 * call back.
 */
package zennelio.android.RollingPuzzleBoxDaVinci;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;

import java.io.IOException;
import java.io.InputStream;

import zennelio.android.RollingPuzzleBoxDaVinci.Engine.*;

/**
 * The start: makes the engine, runs the current screen every 16 ms while resumed, and shows the
 * menu, levels and option dialogs.
 */
public class MainActivity extends Activity implements REngineListen, JMMInterface.IFile
{
	RUI _mUI;
	RProc _mProc;
	private RGameRun _mRun;
	private RGameRanked _mRanked;
	private RLevelBuffer _mLevels;
	private boolean _mIsPaused = false;
	/**
	 * A Handler made here posts to the main looper, so frames run on the UI thread alongside touch
	 * and dialog callbacks.
	 */
	private final Handler _mHandler = new Handler();
	private final Runnable _mFrame = new Runnable()
	{
		@Override
		public void run()
		{
			_mUI.Run();
			if (_mProc != null)
				_mProc.RProc_Run();
			// Reposts itself, so a single post keeps frames going until onPause removes it.
			_mHandler.postDelayed(this, 16);
		}
	};

	@Override
	protected void onCreate(Bundle inState)
	{
		super.onCreate(inState);
		_mUI = new RUI(this);
		final RDialog msg = new RDialog(this, this);
		_mLevels = new RLevelBuffer(LoadCSV("point/Levels.csv"));
		_mRun = new RGameRun(this, _mUI, msg, _mLevels);
		_mRanked = new RGameRanked(this, _mUI, new RRanked(this), msg);
		OnMenuStart(0);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Textures are dropped through RProc_Reset only after a pause; the first resume skips
		// this.
		if (_mIsPaused && _mProc != null)
			_mProc.RProc_Reset();
		_mHandler.post(_mFrame);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		_mIsPaused = true;
		_mHandler.removeCallbacks(_mFrame);
	}

	@Override
	public boolean onTouchEvent(MotionEvent inEvent)
	{
		_mUI.OnTouch(inEvent);
		return true;
	}

	@Override
	public boolean onKeyDown(int inKeyCode, KeyEvent inEvent)
	{
		if (inKeyCode == KeyEvent.KEYCODE_BACK && _mProc != null)
		{
			_mProc.OnReturn();
			return true;
		}
		return super.onKeyDown(inKeyCode, inEvent);
	}

	private void mSetProc(RProc inProc)
	{
		// Ending the old screen frees its textures before the new one loads.
		if (_mProc != null)
			_mProc.RProc_End();
		_mProc = inProc;
		if (inProc != null)
			inProc.RProc_Start();
	}

	@Override
	public void OnMenuStart(int inSel)
	{
		mSetProc(null);
		new AlertDialog.Builder(this).setSingleChoiceItems(new String[] { "開始(Play)", "排行(Ranked)" }, inSel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				if (which == 0)
					OnLevelsStart();
				else
					mSetProc(_mRanked);
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				// Cancelling the main menu, for example with Back, closes the app.
				finish();
			}
		}).show();
	}

	@Override
	public void OnLevelsStart()
	{
		mSetProc(null);
		// asking for the last case saves the next level as reached when the level was cleared
		_mRun.GetLastCase();
		// Stored Level is the highest index unlocked, so the list offers one more item than it,
		// capped at the level count: Level 2 with 5 levels lists 3 items.
		final int n = Math.min(getSharedPreferences("RGameRun3D", MODE_PRIVATE).getInt("Level", 0) + 1, _mLevels.Count());
		final String[] items = new String[n];
		for (int i = 0; i < n; i++)
			items[i] = String.format("第%d關(Level %d)", i + 1, i + 1);
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The chosen index is the zero-based level, and the screen is set only after
				// StartGame.
				_mRun.StartGame(which);
				mSetProc(_mRun);
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				OnMenuStart(0);
			}
		}).show();
	}

	@Override
	public void OnOption()
	{
		new AlertDialog.Builder(this).setMultiChoiceItems(new String[] { "音效(Sound)" }, new boolean[] { _mUI.IsSound() }, new DialogInterface.OnMultiChoiceClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked)
			{
				_mUI.SetSound(isChecked);
			}
		}).setPositiveButton("確定(Yes)", null).show();
	}

	@Override
	public void OnDebug(String inText)
	{
		Log.d("RollingPuzzleBox", inText == null ? "" : inText);
	}

	@Override
	public JMMStringArray LoadCSV(String inPath)
	{
		try
		{
			return new JMMStringArray(FileListen().Open(inPath));
		}
		catch (IOException e)
		{
			// A missing asset becomes an unchecked exception, so startup fails if Levels.csv
			// cannot be read.
			throw new RuntimeException(e);
		}
	}

	@Override
	public JMMInterface.IFile FileListen()
	{
		return this;
	}

	@Override
	public InputStream Open(String inPath) throws IOException
	{
		return getAssets().open(inPath);
	}
}
