// Stand-in for the maker's helper library, which is not to be had: CSV text, one String[] a line.
package com.example.android.apis;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class JMMStringArray
{
	private final List<String[]> _mRows = new ArrayList<String[]>();

	public JMMStringArray(InputStream inStream) throws IOException
	{
		final BufferedReader r = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
		for (String s; (s = r.readLine()) != null;)
		{
			if (s.trim().length() > 0)
				_mRows.add(s.trim().split(","));
		}
		r.close();
	}

	public String[] Find(String inName)
	{
		for (String[] row : _mRows)
		{
			if (row[0].equals(inName))
				return row;
		}
		return null;
	}

	public int Count()
	{
		return _mRows.size();
	}

	public String[] Get(int inIndex)
	{
		return _mRows.get(inIndex);
	}

	public void Release()
	{
		_mRows.clear();
	}
}
