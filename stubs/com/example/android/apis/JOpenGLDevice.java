// Renderer stand-in for the maker's OpenGL device: it draws no pixels but keeps, as text lines
// "NAME x y AARRGGBB", what the last frame drew (a frame ends at End2D).
package com.example.android.apis;

import java.util.ArrayList;
import java.util.List;

public class JOpenGLDevice
{
	private final JOpenGLTextureBuffer _mBuffer = new JOpenGLTextureBuffer(this);
	private List<String> _mDraw = new ArrayList<String>();
	private List<String> _mFrame = _mDraw;

	public JOpenGLTextureBuffer GetTextureBuffer()
	{
		return _mBuffer;
	}

	public void Clear()
	{
	}

	public void Begin2D()
	{
	}

	public void End2D()
	{
		_mFrame = _mDraw;
		_mDraw = new ArrayList<String>();
	}

	public void RS2D()
	{
	}

	public void Present()
	{
	}

	public void SRSAlphaTest(boolean inOn, float inRef)
	{
	}

	public void SRSScissorRB(boolean inOn, int inL, int inT, int inR, int inB)
	{
	}

	public void SRSScissor(boolean inOn)
	{
	}

	public void SetTexture(int inId)
	{
	}

	public void FillColor(int inColor)
	{
		Draw("FILL", 0, 0, inColor);
	}

	public void Draw(String inName, float inX, float inY, int inColor)
	{
		_mDraw.add(String.format("%s %d %d %08X", inName, (int) inX, (int) inY, inColor));
	}

	public List<String> GetFrame()
	{
		return _mFrame;
	}
}
