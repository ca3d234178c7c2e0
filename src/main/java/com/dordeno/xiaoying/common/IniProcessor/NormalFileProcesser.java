/*
 * Reads a whole text file into one string and writes a string out to a file; both helpers catch
 * any exception, print its stack trace and carry on instead of throwing.
 */
package com.dordeno.xiaoying.common.IniProcessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;

public class NormalFileProcesser {

	public static String getStringFromFile(String fileName) {
		try {
			StringBuffer buffer = new StringBuffer();

			BufferedReader bReader = new BufferedReader(new FileReader(fileName));
			try {

			File content = new File(fileName);
			if (!content.exists()) {
				return null;
			}

			while (bReader.ready()) {
				// Each line read gets "\r\n" appended, so the result uses CRLF endings and ends
				// with one after the last line, whatever the file used.
				buffer.append(bReader.readLine() + "\r\n");
			}

			return buffer.toString();
			} finally {
				bReader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only when an exception was caught, so a null result means the read failed.
		return null;
	}

	public static void setContentToFile(String fileName, String content) {
		try {
			File assetFile = new File(fileName);
			assetFile.createNewFile();

			FileOutputStream fos = new FileOutputStream(fileName);
			PrintWriter fPrintWriter = new PrintWriter(new File(fileName));
			fPrintWriter.write(content);
			fos.close();
			fPrintWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
