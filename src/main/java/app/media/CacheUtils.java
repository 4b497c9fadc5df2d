/*
 * File helpers for the app's cache. They size a directory tree, delete the files inside one,
 * delete a single file with fallbacks, and clear the internal cache directory when internal and
 * external cache together exceed 50 MB.
 */
package app.media;

import android.content.Context;

import com.braletix.App;

import java.io.File;
import java.io.IOException;

public abstract class CacheUtils
{
	public static void clearCacheIfLarge(Context context)
	{
		if (isCacheOversized())
		{
			try { deleteRecursive(context.getCacheDir()); } catch (Exception e) { e.printStackTrace(); }
		}
	}

	/**
	 * Deletes files at every depth but leaves the directories themselves, root included, in place;
	 * a null listing stops at that level.
	 */
	public static void deleteRecursive(File fileOrDirectory)
	{
		if (fileOrDirectory.exists())
		{
			File[] files = fileOrDirectory.listFiles();
			if (files == null)
				return;

			for (File child : files)
			{
				if (child.isDirectory())
					deleteRecursive(child);
				else
					child.delete();
			}
		}
	}

	public static void deleteFile(String filePath)
	{
		File file = new File(filePath);
		// If the plain delete leaves the file, it retries through the canonical path, then through
		// Context.deleteFile with the bare name, which looks in the app's private files directory.
		file.delete();
		if (file.exists())
		{
			try
			{
				file.getCanonicalFile().delete();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			if (file.exists())
			{
				App.getAppContext().deleteFile(file.getName());
			}
		}
	}

	public static long getFolderSize(File dir)
	{
		if (dir == null)
			return 0L;

		long size = 0L;
		File[] files = dir.listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				if (file != null && file.isDirectory())
					size += getFolderSize(file);
				else if (file != null && file.isFile())
					size += file.length();
			}
		}
		return size;
	}

	private static boolean isCacheOversized()
	{
		// The limit is 50 * 1024 * 1024 = 52,428,800 bytes; a null external cache directory counts
		// as 0.
		return getFolderSize(App.getAppContext().getCacheDir()) + getFolderSize(App.getAppContext().getExternalCacheDir()) > (50 * 1024 * 1024);
	}
}
