// Renderer stand-in for the maker's light effect: draws the text and a light sweeping over it
// from left to right for the given time.
package com.example.android.apis;

public class JOpenGLImageLight
{
	private int _mTime, _mLight, _mNow;

	public void Start(int inTime, int inLight)
	{
		_mTime = inTime;
		_mLight = inLight;
		_mNow = 0;
	}

	public boolean Render(JOpenGLDevice inDevice, JOpenGLImage inLight, JOpenGLImage inText, int inFrameTime)
	{
		_mNow += inFrameTime;
		inText.RenderColor(inDevice, 0, 0, 0xFFFFFFFF);
		final float sweep = (inText.R() - inText.L() + _mLight) * JMM.getpicheck(_mTime, _mNow);
		inLight.RenderColor(inDevice, inText.L() - inLight.L() - _mLight + sweep, inText.T() - inLight.T(), 0x80FFFFFF);
		return _mNow >= _mTime;
	}
}
