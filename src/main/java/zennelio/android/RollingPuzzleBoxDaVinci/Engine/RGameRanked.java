/*
 * Shows the saved ranked scores for one difficulty and lets the player switch difficulty, open
 * options or leave. RProc_Run does one asset-loading step per frame until loading finishes; after
 * that it adds the frame time to the clock and renders. mRun is empty, so the render methods also
 * change state. State 150 slides the score rows in for 600 ms, 151 waits for a button tap, and 152
 * slides them out for 600 ms. At the end of 152 the screen either returns to the menu (selection
 * 5) or goes back to 150 using the tapped index as the new difficulty.
 */
package zennelio.android.RollingPuzzleBoxDaVinci.Engine;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLImageBig;
import com.example.android.apis.JOpenGLTextureBuffer;

public class RGameRanked extends RProc
{
	private JOpenGLImage[] _miBN;
	private JOpenGLImage _miLoading0;
	private JOpenGLImage[] _miPos;
	private JOpenGLImageArray _miCNum;

	private JMMStringArray _mCSV = null;

	static final int BNNUM = 8;
	static final int POSNUM = 8;

	private JOpenGLImageBig _miBack00 = new JOpenGLImageBig();
	private JOpenGLImageBig _miItem = new JOpenGLImageBig();

	private float _mtTitle = 0;
	private float _mtBN = 0;
	private int _mLoading = 0;
	private int _mTime = 0;
	private int _mState2 = 0;
	private int _mState = 0;

	private int _mSel = 0;
	private int _mOptionTime = 0;
	private int _mDifficulty = 0;

	public RGameRanked(REngineListen inListen, RUI inUI, RRanked inRanked, RDialog inMSG)
	{
		super(inListen, inUI);

		_mMSG = inMSG;
		_mRanked = inRanked;

		_mLoading = 0;
		_mTime = 0;

		mState(150);
	}

	private final RDialog _mMSG;

	private final RRanked _mRanked;

	/**
	 * Resets the sub-state and the clock, so mRunTime thresholds count from when the state was
	 * entered.
	 */
	private void mState(int inState)
	{
		_mState = inState;
		_mState2 = 0;
		_mTime = 0;
	}

	private void mRenderOption()
	{
	}

	/**
	 * If the exit animation is already running, its clock is not reset. Selection 5 makes
	 * mRenderRankedOut go to the menu when the animation ends.
	 */
	public void OnReturn()
	{
		if (_mState != 152)
		{
			mState(152);
		}
		_mSel = 5;
	}

	@Override
	public void RProc_Start()
	{
		_mLoading = 1;
		_mSel = 0;
		mState(150);

	}

	@Override
	public void RProc_Run()
	{
		if (_mLoading != 0)
		{
			mLoading();
			mRenderLoading();
		} else
		{
			_mTime += _mUI.Time();
			mRun();
			mRender();
		}
	}

	@Override
	public void RProc_End()
	{
		super.RProc_End();
	}

	@Override
	public void RProc_Reset()
	{
		_mLoading = 1;
		super.RProc_Reset();
	}

	/**
	 * Runs step _mLoading and then increments it, one step per frame. Steps 4 and 6 load nothing
	 * but still use a frame. After step 7 the default branch sets _mLoading to 0 and releases the
	 * CSV, which was loaded only once on the first call. Step 1 loads the two images that
	 * mRenderLoading draws in the same frame.
	 */
	private void mLoading()
	{
		final JOpenGLTextureBuffer buf = _mD3D.GetTextureBuffer();
		final JMMInterface.IFile file = _mListen.FileListen();
		JMMStringArray csv = _mCSV;
		if (csv == null)
		{
			csv = _mListen.LoadCSV("point/Ranked.csv");
			_mCSV = csv;
		}

		switch (_mLoading)
		{
			case 1:
			{
				buf.RemoveAll();
				System.gc();
				_miLoading0 = JOpenGLImage.NewImage16(buf, csv, file, "LOADING_00");
				_miBack00.LoadImage16(buf, csv, file, "BACK_00");
				break;
			}
			case 2:
			{
				_miItem.LoadImage16(buf, csv, file, "ITEM_BACK");
				break;
			}
			case 3:
			{
				_miBN = JOpenGLImage.NewImageArray16(buf, csv, file, "BN_%02d", BNNUM);
				break;
			}
			case 4:
			{
				break;
			}
			case 5:
			{
				_miCNum = JOpenGLImageArray.CreateCartoon16(buf, csv, file, "CARD_NUM",10);
				break;
			}
			case 6:
			{
				break;
			}
			case 7:
			{

				_miPos = JOpenGLImage.NewImageArray16(buf, csv, file, "POS_%02d", POSNUM);

				break;
			}

			default:
			{
				_mLoading = 0;

				_mListen.OnDebug(null);

				_mCSV.Release();
				_mCSV = null;

				System.gc();
				return;
			}
		}

		_mLoading++;

		_mListen.OnDebug(String.format("menu loading:%d", _mLoading));
	}

	private void mRenderLoading()
	{
		_mD3D.Clear();
		_mD3D.Begin2D();
		_miBack00.Render(0, 0);
		_miLoading0.Render();
		_mD3D.End2D();
	}

	private boolean mRunTime(int inTime)
	{
		return _mTime >= inTime;
	}

	private void mRun()
	{
	}

	private void mRender()
	{
		_mD3D.Begin2D();
		_miBack00.Render(0, 0);

		mRenderProc();
		mRenderOption();

		_mD3D.End2D();
	}

	private void mRenderProc()
	{
		switch (_mState)
		{
			case 150:
			{
				mRenderRankedIn();
				break;
			}
			case 151:
			{
				mRenderRankedRun();
				break;
			}
			case 152:
			{
				mRenderRankedOut();
				break;
			}
		}
	}

	private void mRenderItem(int inTime)
	{
		// When the data is null, nothing is drawn, not even the empty-list placeholder.
		final RRanked.MDATA[] ds = _mRanked.GetData(_mDifficulty);
		if (ds == null)
			return;
		boolean isdrawn = false;
		// Only the first four entries are read, and rows with a non-positive score are skipped.
		// Each row sits one item height (B) below the previous one.
		for (int i = 0; i < 4; i++)
		{
			final RRanked.MDATA d = ds[i];
			if (d._mScore <= 0)
				continue;
			final int moveY = i * _miItem.B();

			// items slide in from the right, one after another
			final float pi = 1.0f - JMM.getpicheck(300, inTime - i * 100);
			// Row i starts 100 ms after row i-1, and x runs from 480 down to 0 as getpicheck goes
			// from 0 to 1.
			final float x = 480.0f * pi;
			_miItem.Render(x, moveY);
			isdrawn = true;

			// The year is printed as its last two digits, so a year value of 123 prints "23".
			_miCNum.RenderMath(_miPos[1], (int) x, moveY, String.format("%02d", d._mYear % 100));
			_miCNum.RenderMath(_miPos[2], (int) x, moveY, String.format("%02d", d._mMonth));
			_miCNum.RenderMath(_miPos[3], (int) x, moveY, String.format("%02d", d._mDay));
			_miCNum.RenderMath(_miPos[4], (int) x, moveY, String.format("%02d", d._mHour));
			_miCNum.RenderMath(_miPos[5], (int) x, moveY, String.format("%02d", d._mMinute));
			_miCNum.RenderMath(_miPos[0], (int) x, moveY, String.format("%d", d._mScore));
		}

		// BN_06 slides in as a placeholder only when no row had a positive score.
		if (!isdrawn)
		{
			final float pi = 1.0f - JMM.getpicheck(300, inTime);
			final float x = 480.0f * pi;
			_miBN[6].Render(x, 0);
		}
	}

	private void mRenderRankedBN()
	{
		// Buttons 0–3 are the difficulties, and all but the current one are tinted 0xFF808080.
		// Buttons 4 and 5 keep c = -1, which ORed with the alpha gives opaque white (0xFFFFFFFF).
		for (int i = 0; i < 6; i++)
		{
			int c = -1;
			// unselected difficulty buttons are greyed out
			if (_mDifficulty != i && i < 4)
			{
				c = 0x808080;
			}
			_miBN[i].RenderColor(_mD3D, 0, 0, 0xFF000000 | c);
		}
	}

	private void mRenderRankedIn()
	{
		mRenderItem(_mTime);
		mRenderRankedBN();

		if (mRunTime(600))
		{
			mState(151);
		}
	}

	private void mRenderRankedRun()
	{
		// A fixed time of 2000 gives each row a time of 2000 - i*100, which is at least 1700 and
		// well past the 300 ms slide, so the rows stay in place.
		mRenderItem(2000);
		mRenderRankedBN();

		if (_mUI.BN0UP())
		{
			// -1 means no button was hit. Index 4 opens options without leaving this screen; any
			// other index starts the exit animation.
			_mSel = JOpenGLImage.HitTest(_miBN, _mUI.X(), _mUI.Y(), 0, 6);
			if (-1 != _mSel)
			{
				_mUI.PlayBN();
				if (_mSel == 4)
				{
					_mListen.OnOption();
				}
				else
				{
					mState(152);
				}
			}
		}

	}

	private void mRenderRankedOut()
	{
		// Counting the time down from 600 runs the slide-in animation backwards.
		mRenderItem(600 - _mTime);

		mRenderRankedBN();

		if (mRunTime(600))
		{
			// Indices 0–3 become the new difficulty, and state 150 replays the slide-in with the
			// new data.
			if (_mSel == 5)
			{
				_mListen.OnMenuStart(0);
			} else
			{
				mState(150);
				_mDifficulty = _mSel;
			}
		}
	}

}
