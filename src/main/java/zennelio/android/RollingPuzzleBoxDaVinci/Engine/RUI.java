/*
 * Keeps the frame clock, the latest touch and the sound switch that all screens share. OnTouch
 * records the position and sets press and release flags as events arrive. Run, called once at the
 * start of each frame, copies those flags into the ones BN0DN and BN0UP report and clears the
 * incoming ones, so a press is seen for exactly one frame. Each Play method starts one tone unless
 * sound is off.
 */
package zennelio.android.RollingPuzzleBoxDaVinci.Engine;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.example.android.apis.JOpenGLDevice;

/**
 * Frame time, touches latched once a frame, and the sounds (one tone each).
 */
public class RUI
{
	private final Activity _mActivity;
	private final JOpenGLDevice _mD3D = new JOpenGLDevice();
	private final ToneGenerator _mTone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
	private long _mLast = 0;
	private int _mTime = 0;
	private boolean _mDn, _mUp, _mIsDn, _mIsUp;
	private int _mX, _mY;
	private boolean _mIsSound = true;

	public RUI(Activity inActivity)
	{
		_mActivity = inActivity;
	}

	public Activity GetActivity()
	{
		return _mActivity;
	}

	public JOpenGLDevice GetD3D()
	{
		return _mD3D;
	}

	public void Run()
	{
		final long now = SystemClock.uptimeMillis();
		// The first frame gets 0 ms; later frames get the real gap, for example 16 when frames are
		// 16 ms apart.
		_mTime = _mLast == 0 ? 0 : (int) (now - _mLast);
		_mLast = now;
		_mIsDn = _mDn;
		_mIsUp = _mUp;
		_mDn = _mUp = false;
	}

	public void OnTouch(MotionEvent inEvent)
	{
		_mX = (int) inEvent.getX();
		_mY = (int) inEvent.getY();
		// Moves update X and Y but set no flag.
		if (inEvent.getAction() == MotionEvent.ACTION_DOWN)
			_mDn = true;
		else if (inEvent.getAction() == MotionEvent.ACTION_UP)
			_mUp = true;
	}

	public void SetStop()
	{
		// Drops this frame's press and release, so later code in the same frame sees no touch.
		_mIsDn = _mIsUp = false;
	}

	public int Time()
	{
		return _mTime;
	}

	public boolean BN0DN()
	{
		return _mIsDn;
	}

	public boolean BN0UP()
	{
		return _mIsUp;
	}

	public int X()
	{
		return _mX;
	}

	public int Y()
	{
		return _mY;
	}

	public boolean IsSound()
	{
		return _mIsSound;
	}

	public void SetSound(boolean inIsSound)
	{
		_mIsSound = inIsSound;
	}

	private void mPlay(int inTone, int inMs)
	{
		if (_mIsSound)
			_mTone.startTone(inTone, inMs);
	}

	public void PlayBN()
	{
		mPlay(ToneGenerator.TONE_PROP_BEEP, 80);
	}

	public void PlayErr()
	{
		mPlay(ToneGenerator.TONE_PROP_NACK, 200);
	}

	public void PlayPai()
	{
		mPlay(ToneGenerator.TONE_PROP_ACK, 120);
	}

	public void PlayOK()
	{
		mPlay(ToneGenerator.TONE_PROP_BEEP2, 300);
	}

	public void PlayNull()
	{
		_mTone.stopTone();
	}

	public void PlayStop()
	{
		mPlay(ToneGenerator.TONE_PROP_PROMPT, 300);
	}

	public void PlayWin()
	{
		mPlay(ToneGenerator.TONE_CDMA_ALERT_AUTOREDIAL_LITE, 800);
	}

	public void PlayNewRanked()
	{
		mPlay(ToneGenerator.TONE_CDMA_HIGH_L, 600);
	}

	public void PlayStart()
	{
		mPlay(ToneGenerator.TONE_SUP_PIP, 300);
	}

	public void PlayReady()
	{
		mPlay(ToneGenerator.TONE_PROP_BEEP, 40);
	}

	public void PlayGame(int inLevel)
	{
		// The tone follows the level's last digit: level 12 plays the DTMF tone for 2.
		mPlay(ToneGenerator.TONE_DTMF_0 + inLevel % 10, 200);
	}
}
