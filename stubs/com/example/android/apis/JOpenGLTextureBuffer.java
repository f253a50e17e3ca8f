// Renderer stand-in for the maker's texture buffer: it knows its device and holds no textures.
package com.example.android.apis;

public class JOpenGLTextureBuffer
{
	final JOpenGLDevice _mDevice;

	JOpenGLTextureBuffer(JOpenGLDevice inDevice)
	{
		_mDevice = inDevice;
	}

	public void RemoveAll()
	{
	}
}
