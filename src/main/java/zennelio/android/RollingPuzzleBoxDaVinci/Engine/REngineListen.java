package zennelio.android.RollingPuzzleBoxDaVinci.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;

/**
 * What the screens ask of the host: files, CSV data, debug text and the menu dialogs.
 */
public interface REngineListen
{
	JMMInterface.IFile FileListen();

	JMMStringArray LoadCSV(String inPath);

	void OnDebug(String inText);

	void OnOption();

	void OnMenuStart(int inSel);

	void OnLevelsStart();
}
