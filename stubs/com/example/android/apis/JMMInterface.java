// Stand-in for the maker's helper library, which is not to be had: the file access the host hands in.
package com.example.android.apis;

import java.io.IOException;
import java.io.InputStream;

public interface JMMInterface
{
	interface IFile
	{
		InputStream Open(String inPath) throws IOException;
	}
}
