/*
 * Runs one play session of the puzzle. It loads assets over eight frames, then runs a state
 * machine that shows title text, passes touches to the 3D puzzle, waits for moves to finish,
 * advances cases and shows the level-end results. RGameRun3D holds the puzzle state and draws the
 * 3D scene. RGameRunData draws the on-screen panel from that same object, and RGameRunOver draws
 * the result screen and handles its buttons. Each frame adds elapsed time, runs mRunState (which
 * only acts in states 10 and 30) and then renders, so most transitions happen inside render
 * methods. A pause overlay and confirm dialogs are active alongside the touch state 42.
 */
package zennelio.android.RollingPuzzleBoxDaVinci.Engine;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageBig;
import com.example.android.apis.JOpenGLImageLight;
import com.example.android.apis.JOpenGLTextureBuffer;

public class RGameRun extends RProc
{
	private JOpenGLImage _miLoading0;
	private JOpenGLImage _miLoading1;
	private JOpenGLImageBig _miBack00;
	private JOpenGLImageBig _miBack01;

	private int _mLoading = 0;
	private int _mState = 0;
	private int _mState2 = 0;
	private int _mSel = 0;
	private int _mTime = 0;
	private int _mHelpTime = 0;

	private int _mLevelId = 0;

	private boolean _mIsNewRecord = false;
	private int _mLightTime = 0;

	private boolean _mIsStop = false;

	private final JOpenGLImage _miGameRect = new JOpenGLImage();

	private JMMStringArray _mCSV = null;

	private final JOpenGLImage[] _miBN = new JOpenGLImage[BNNUM];
	private final JOpenGLImage[] _miText = new JOpenGLImage[TEXTNUM];
	private final JOpenGLImageLight _miTextLightRun = new JOpenGLImageLight();

	private static final int TEXTNUM = 8;
	private static final int BNNUM = 9;
	private static final int ENDNUM = 8;
	private static final int POS = 4;

	private static final int LNUM = 3;

	private static final int HELP = 3;
	private static final int HELP_LEVELS = 3;

	// indices into _miBN
	private static final int BN_STOP = 0;
	private static final int BN_CASE_RESET = 1;
	private static final int BN_MENU = 2;
	private static final int BN_LEVELS = 3;
	private static final int BN_PLAY = 4;
	private static final int BN_RESET = 5;
	private static final int BN_OPTION = 8;

	private final RGameRun3D _mR3D;
	private final RGameRunData _miData;
	private final RGameRunOver _miOver;

	/**
	 * Saves progress and moves to the next level before reading the case id.
	 */
	public int GetLastCase()
	{
		if (_mR3D != null)
		{
			_mR3D.EndAndSaveNextLevel();
		}
		return _mR3D.GetCaseId();
	}

	public RGameRun(REngineListen inListen, RUI inUI, RDialog inMSG, RLevelBuffer inLevels)
	{
		super(inListen, inUI);

		// The same RGameRun3D instance is passed to RGameRunData, so the panel shows the live
		// puzzle state.
		_mR3D = new RGameRun3D(inListen, inUI, inLevels);

		_miData = new RGameRunData(_mD3D, _mR3D);
		_mMSG = inMSG;
		_miOver = new RGameRunOver(_mD3D);

		_mLoading = 0;
		_mTime = 0;
		mState(10);
	}

	private RDialog _mMSG;

	@Override
	public int TIME()
	{
		return _mUI.Time();
	}

	public void OnReturn()
	{
		_mMSG.OnGoMenu();
	}

	/**
	 * mPlay puts the state at 10, so the first frame after loading starts a case.
	 */
	@Override
	public void RProc_Start()
	{
		_mLoading = 1;
		mPlay();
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
			mDebug();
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
	 * Step 1 turns on alpha testing and empties the texture buffer before loading. Step 8 falls
	 * through to the default branch in the same call, so loading ends on the eighth call and
	 * _mLoading is not incremented again.
	 */
	private void mLoading()
	{
		final JMMInterface.IFile file = _mListen.FileListen();
		final JOpenGLTextureBuffer buf = _mD3D.GetTextureBuffer();
		JMMStringArray csv = _mCSV;
		if (csv == null)
		{
			csv = _mListen.LoadCSV("point/RGame.csv");
			_mCSV = csv;
		}

		switch (_mLoading)
		{
			case 1:
			{
				_mD3D.SRSAlphaTest(true, 0.5f);
				buf.RemoveAll();
				System.gc();

				_miLoading0 = JOpenGLImage.NewImage16(buf, csv, file, "LOADING_00");
				_miLoading1 = JOpenGLImage.NewImage16(buf, csv, file, "LOADING_01");

				_miBack00 = JOpenGLImageBig.CreateImage16(buf,csv, file, "BACK_00");
				_miBack01 = JOpenGLImageBig.CreateImage16(buf,csv, file, "BACK_01");

				break;
			}
			case 2:
			{
				_mR3D.LoadImage();
				break;
			}
			case 3:
			{
				for (int i = 0; i < BNNUM; i++)
				{
					_miBN[i] = JOpenGLImage.NewImage16(buf, csv, file, String.format("BN_%02d", i));
				}
				break;
			}
			case 4:
			{
				// RGameData.csv is loaded fresh here and is not released by this method.
				_miData.LoadImage(buf, _mListen.LoadCSV("point/RGameData.csv"), file);

				break;
			}
			case 5:
			{
				for (int i = 0; i < TEXTNUM; i++)
				{
					_miText[i] = JOpenGLImage.NewImage16(buf, csv, file, String.format("LIGHT_TEXT_%02d", i));
				}
				break;
			}
			case 6:
			{
				_miOver.LoadImage(buf, _mListen.LoadCSV("point/RGameOver.csv"), file);

				break;
			}
			case 7:
			{
				_miGameRect.LoadRectCSV16(csv, "GAME_RECT");
				break;
			}
			case 8:
			{

				_miData.LoadImage(buf, _mListen.LoadCSV("point/RGameData.csv"), file);

				// falls through to finish loading
			}
			default:
			{
				_mLoading = 0;

				_mListen.OnDebug("debug:");

				_mCSV.Release();
				_mCSV = null;

				System.gc();
				return;
			}
		}

		_mLoading++;

		_mListen.OnDebug(String.format("game loading:%d", _mLoading));
	}

	private void mRenderLoading()
	{
		_mD3D.Clear();

		_mD3D.Begin2D();

		_miBack00.Render(0, 0);
		_miBack01.Render(0, 0);

		_miLoading0.Render();

		// One LOADING_01 tile is drawn per step reached, each one texture width to the right.
		for (int i = 0; i < _mLoading; i++)
		{
			// _mLoading has already been incremented in this frame, so after step 3 it is 4 and
			// four tiles are drawn at x = 0 up to 3 × the texture width. Once loading has finished
			// it is 0 and no tiles are drawn.
			_miLoading1.Render(_miLoading1.TexWidth() * i, 0);
		}
		_mD3D.End2D();
	}

	private void mResetStart()
	{
		// Asks for confirmation and, on Yes, restarts the whole level from case 0 through
		// mReStart.
		_mMSG.OnMessage(new RDialog.RDialogListen()
		{

			@Override
			public void RDialogListen_OnRun(int inYesORNo, int inSel)
			{
				AlertDialog.Builder bd = new AlertDialog.Builder(_mUI.GetActivity());
				// 設定Dialog顯示的內容
				bd.setMessage("本關要重新開始嗎？\r\nRe start?");
				bd.setPositiveButton("確定(Yes)", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						_mUI.PlayBN();
						mReStart();
					}
				});
				bd.setNegativeButton("取消(No)", null);

				bd.show();

				_mUI.PlayBN();
			}

		}, 0, 0);
	}

	/**
	 * Acts only on a button release. While paused it checks menu, levels, play, reset and option
	 * in that order, and the first hit wins; play clears the pause. SetStop is called on every
	 * release while paused. While not paused, only the stop button is checked.
	 */
	private void mRunStop()
	{
		if (_mUI.BN0UP())
		{
			final int x = _mUI.X();
			final int y = _mUI.Y();
			if (_mIsStop)
			{
				if (_miBN[BN_MENU].HitTest(x, y))
				{
					_mMSG.OnGoMenu();
				}
				else
				if (_miBN[BN_LEVELS].HitTest(x, y))
				{
					
					_mMSG.OnGoLevels();
				}
				else
				if (_miBN[BN_PLAY].HitTest(x, y))
				{
					_mIsStop = false;
				}
				else
				if (_miBN[BN_RESET].HitTest(x, y))
				{
					mResetStart();
				}
				else
					if (_miBN[BN_OPTION].HitTest(x, y))
					{
						_mListen.OnOption();
					}
				
				_mUI.SetStop();
			}
			else
			{
				if (_miBN[BN_STOP].HitTest(x, y)) 
				{
					_mUI.PlayBN();
					
					_mIsStop = true;
				}
				
			}

		}
	}

	private void mRenderStop()
	{
		if (_mIsStop)
		{
			final JOpenGLImage g_rect = _miGameRect;
			// The darkening fill is clipped to the game rectangle, and scissoring is turned off
			// again so the buttons are not clipped.
			_mD3D.SRSScissorRB(true, g_rect.L(), g_rect.T(), g_rect.R(), g_rect.B()); 
			_mD3D.SetTexture(0);
			_mD3D.FillColor(0xA0000000);
			_mD3D.SRSScissor(false);
			
			_miBN[BN_MENU].Render();
			_miBN[BN_LEVELS].Render();
			_miBN[BN_PLAY].Render();
			_miBN[BN_RESET].Render();
			_miBN[BN_OPTION].Render();
		}
	}

	/**
	 * On Yes, mReset enters state 30, which restarts the current case (StartCase with no
	 * argument). mResetStart, by contrast, restarts from case 0.
	 */
	private void mCaseReset()
	{
		if (_mUI.BN0UP())
		{
			if (_miBN[BN_CASE_RESET].HitTest(_mUI.X(), _mUI.Y()))
			{
				_mMSG.OnMessage(new RDialog.RDialogListen()
				{

					@Override
					public void RDialogListen_OnRun(int inYesORNo, int inSel)
					{
						AlertDialog.Builder bd = new AlertDialog.Builder(_mUI.GetActivity());
						// 設定Dialog顯示的內容
						bd.setMessage("本局要重新開始嗎？\r\nReset?");
						bd.setPositiveButton("確定(Yes)", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								_mUI.PlayBN();
								mReset();
							}
						});
						bd.setNegativeButton("取消(No)", null);

						bd.show();

						_mUI.PlayBN();
					}

				}, 0, 0);
			}
		}

	}

	public void StartGame(int inLevel)
	{
		_mR3D.StartLevel(inLevel);
	}

	/**
	 * Also resets the hint timer and sub-state, so every state starts with a zero clock.
	 */
	private void mState(int inState)
	{
		_mState = inState;
		_mState2 = 0;
		_mTime = 0;
		_mHelpTime = 0;
	}

	private void mDebug()
	{
	}

	private boolean mNoTouch()
	{
		return false;
	}

	private boolean mRunTime(int inTime)
	{
		return _mTime >= inTime;
	}

	private void mRun()
	{
		mRunState();

	}

	/**
	 * The 3D scene is drawn first, then the 2D panel, state text, and pause overlay on top.
	 * Present is called last.
	 */
	private void mRender()
	{
		final JOpenGLDevice dev = _mD3D;
		dev.Clear();

		mRenderMap();

		dev.RS2D();
		dev.Begin2D();

		mRenderBack();

		mRenderState();

		mRenderOption();
		mRenderStop();

		dev.End2D();

		dev.Present();

	}

	private void mRenderMap()
	{
		// The 3D scene is hidden on the result screen (state 83). The second argument is true only
		// while waiting for touch input.
		if (_mState < 83)
		{
			_mR3D.Render(TIME() ,42 == _mState);
		}

	}

	private void mRenderBack()
	{
		_miBack00.Render(0, 0);
		_miBack01.Render(0, 0);

		_miData.Render(TIME());

	}

	private void mRenderOption()
	{
	}

	private void mRenderState()
	{

		switch (_mState)
		{
			case 20:
			{
				mRenderStateTitleIn();
				break;
			}
			case 25:
			{
				mRenderStateTitleRun();
				break;
			}
			case 28:
			{
				mRenderStateTitleOut();
				break;
			}

			case 40:
			{
				mRenderStateGameRun00TouchStart();
				break;
			}

			case 42:
			{
				mRenderStateGameRun01Touch();
				break;
			}

			case 45:
			{
				mRenderStateGameRun02Move();
				break;
			}

			case 50:
			{
				mRenderStateGameRun03NextCase();
				break;
			}
			case 59:
			{
				mRenderStateGameRun09Next();
				break;
			}

			case 80:
			{
				mRenderStateGameEnd01In();
				break;
			}

			case 82:
			{
				mRenderStateGameEnd02NewRanker();
				break;
			}

			case 83:
			{
				mRenderStateGameEnd03Touch();
				break;
			}
		}
	}

	/**
	 * States 10 and 30 move straight on to render-driven states, so each lasts only one frame.
	 */
	private void mRunState()
	{
		switch (_mState)
		{
			case 10:
			{
				mRunStateStart();
				break;
			}

			case 30:
			{
				mRunStateReset();
				break;
			}

		}

	}

	private void mEnd()
	{
		OnReturn();
	}

	private void mNext()
	{
		// False means there is no next level: a message is shown and the result screen stays.
		if (!_mR3D.NextLevel())
		{
			_mMSG.SendDialog("這是最後一關\r\nThis is the last hurdle");
		}
		else
		{
			mPlay();	
		}
	}

	private void mReStart()
	{
		_mR3D.StartCase(0);
		_mR3D.SaveCaseClearTouch();
		mPlay();
	}

	/**
	 * Returns to state 10, which starts a case on the next frame, and clears any pause.
	 */
	private void mPlay()
	{
		mState(10);

		_mUI.PlayGame(_mR3D.GetLevel());
		
		_mIsStop = false;

	}

	private void mRunStateStart()
	{
		_mR3D.StartCase();
		mTitleStart();
	}

	private void mReset()
	{
		mState(30);
	}

	/**
	 * Skips the title-in text and goes straight to the second title phase (25).
	 */
	private void mRunStateReset()
	{
		_mR3D.StartCase();
		_mUI.PlayStart();

		_miTextLightRun.Start(2000, 150);
		mState(25);
	}

	private void mTitleStart()
	{
		_miTextLightRun.Start(2000, 150);
		mState(20);
	}

	private void mRenderStateTitleIn()
	{
		// The light text returns true when its run is over, and each such state restarts it with
		// Start before entering.
		if (_miTextLightRun.Render(_mD3D, _miText[0], _miText[1], _mUI.Time()))
		{
			_mUI.PlayStart();

			_miTextLightRun.Start(2000, 150);
			mState(25);
		}
	}

	private void mRenderStateTitleRun()
	{
		if (_miTextLightRun.Render(_mD3D, _miText[0], _miText[2], _mUI.Time()))
		{
			mState(28);
		}
	}

	private void mRenderStateTitleOut()
	{
		mTouchStart();
	}

	private void mTouchStart()
	{
		mState(40);
	}

	/**
	 * Lasts one frame and is re-entered after every move, because mTouchStart sets state 40.
	 */
	private void mRenderStateGameRun00TouchStart()
	{
		_mUI.PlayReady();
		_mR3D.TouchStart();

		mState(42);

	}

	private void mRenderStateGameRun01Touch()
	{

		// IsUIBN is read before UIRun. A release that UIRun does not turn into a move plays the
		// error sound only if IsUIBN was true before the call.
		final boolean isbndn = _mR3D.IsUIBN();
		
		mRunStop();
		mCaseReset();

		// While paused, the hint and puzzle input are skipped.
		if (!_mIsStop)
		{

		
		// After 3 s the hint blinks on a 2 s cycle, visible in the second half.
		if (_mTime >= 3000 && 1000 < _mTime % 2000)
		{
			_miText[6].Render();
		}

		final boolean bnup = _mUI.BN0UP();
		final boolean ismove = _mR3D.UIRun(_mUI.X(), _mUI.Y(), _mUI.BN0DN(), _mUI.BN0UP());

		if (isbndn && bnup && !ismove)
			_mUI.PlayErr();

		if (ismove)
		{
			_mUI.PlayPai();
			mState(45);

		}
		
		}
	}

	private void mRenderStateGameRun02Move()
	{
		if (_mR3D.IsMoveEnd())
		{
			// Sets state 40 first, and a finished case then overrides it with 50.
			mTouchStart();

			if (_mR3D.IsCaseEnd())
			{
				_mUI.PlayOK();

				_mR3D.SaveCaseTouch();
				_miTextLightRun.Start(2000, 150);
				mState(50);
			}
		}

	}

	private void mRenderStateGameRun03NextCase()
	{
		// Shows text 7 when the case result is good and text 3 otherwise.
		final int j = _mR3D.IsCaseGood() ? 7 : 3;

		if (_miTextLightRun.Render(_mD3D, _miText[0], _miText[j], _mUI.Time()))
		{
			mTouchStart();

			// NextCase returning false means the level has no more cases, so the level-end
			// sequence starts.
			if (!_mR3D.NextCase())
			{
				mEndStart();
			}
		}

	}

	private void mRenderStateGameRun09Next()
	{
		mTouchStart();
	}

	/**
	 * Saves progress and gives the results to the result screen before its intro text begins.
	 */
	private void mEndStart()
	{
		_mUI.PlayNull();

		_mR3D.SaveCaseClearTouch();
		_mR3D.Save();

		_miOver.SetData(_mR3D.GetLevel(), _mR3D.GetLevelTouch(), _mR3D.GetStar(), _mR3D.IsNewRecord());

		_miTextLightRun.Start(2000, 150);
		_mUI.PlayStop();
		mState(80);
	}

	private void mRenderStateGameEnd01In()
	{
		if (_miTextLightRun.Render(_mD3D, _miText[0], _miText[4], _mUI.Time()))
		{
			// Sets state 83 first, and a new record overrides it with 82 so the record text plays
			// before the result screen.
			mState(83);
			if (_mR3D.IsNewRecord())
			{

				_mUI.PlayNewRanked();

				_miTextLightRun.Start(2000, 150);
				mState(82);
			}
		}
	}

	private void mRenderStateGameEnd02NewRanker()
	{
		if (_miTextLightRun.Render(_mD3D, _miText[0], _miText[5], _mUI.Time()))
		{
			mState(83);
		}
	}

	private void mRenderStateGameEnd03Touch()
	{

		// _mState2 is 0 only on the first frame of this state, so the ad and win sound are
		// triggered once.
		if (0 == _mState2)
		{
			_mMSG.ShowAds();
			_mUI.PlayWin();
			_mState2 = 1;
		}

		_miOver.Render(TIME());
		if (_mUI.BN0UP())
		{
			final int ret = _miOver.HitTest(_mUI.X(), _mUI.Y());
			if (-1 != ret)
			{
				_mUI.PlayBN();
				// 0 goes to the menu, 1 replays the level, 2 goes to the next level and 3 goes to
				// the level list. Both exits (0 and 3) save and advance progress first.
				switch (ret)
				{
					case 0:
					{
						_mR3D.EndAndSaveNextLevel();
						_mListen.OnMenuStart(0);
						break;
					}
					case 1:
					{
						mReStart();
						break;
					}
					case 2:
					{
						mNext();
						break;
					}
					case 3:
					{
						_mR3D.EndAndSaveNextLevel();
						_mListen.OnLevelsStart();
						break;
					}
				}
			}
		}

	}

}
