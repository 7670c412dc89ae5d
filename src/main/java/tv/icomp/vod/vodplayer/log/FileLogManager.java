/*
 * File layer shared by the per-kind log managers: each log kind lives in its own file in the app's
 * private files directory and is built up as the text of a JSON array. firstWriteInFiles appends
 * the opening '[', and writeFile appends entries, each followed by a comma. closeFile swaps the
 * trailing comma for ']' so that the text readFile returns can be parsed by LogManager, and
 * deleteLogFile empties a file. Subclasses keep their own singleton and memory list and pass only
 * their file name to these helpers.
 */
package tv.icomp.vod.vodplayer.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import tv.icomp.vod.vodplayer.connection.LogConnection;

public abstract class FileLogManager {
    public static final String TAG = "LogsDebbug";
    /**
     * File names passed to openFileOutput, so each is a plain name inside the app's files
     * directory.
     */
    public static final String FILE_INTERRUPTION = "interruptions.txt";
    public static final String FILE_BITRATE = "bitrate.txt";
    public static final String FILE_QUALITY_VIDEO = "quality_video.txt";
    public static final String FILE_BANDWIDTH = "bandwidth.txt";
    public static final String FILE_CHUNK = "chunk.txt";
    public static final String FILE_LVL_BUFFER = "lvl_buffer.txt";
    public static final String LOG_INTERRUPTION = "interruptions";
    public static final String LOG_BITRATE = "bitrate";
    public static final String LOG_FINGERPRINT = "Fingerprint";
    private boolean flag = true;
    private Context context;
    private LogConnection logConnection;

    /**
     * The constructor is package-private, so only classes in this package can subclass it.
     * Fetching LogConnection here creates that shared instance if it does not exist yet.
     */
    FileLogManager(Context context) {
        this.context = context;
        logConnection = LogConnection.getInstance(context);
    }

    /**
     * Timestamp's text form is local time as yyyy-mm-dd hh:mm:ss.f, with up to nine fraction
     * digits.
     */
    public static String getTimeStamp() {
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        return String.valueOf(timestamp);
    }

    /**
     * Formats the current day in the device time zone. A formatter is built on each call, so no
     * SimpleDateFormat instance is shared between threads.
     */
    public static String getDate() {
        Date data = new Date(System.currentTimeMillis());
        SimpleDateFormat formatarDate = new SimpleDateFormat("yyyy-MM-dd");
        return formatarDate.format(data);
    }

    /**
     * Appends '[' to the interruption, bandwidth, chunk and buffer files, but not to the bitrate
     * or video-quality ones. Append mode means a file that already has content gets the bracket
     * added after it. A failure on one file is logged and the loop moves on.
     */
    public void firstWriteInFiles() {
        String sentence = "[";
        String nameFile;
        ArrayList<String> files = new ArrayList<>();
        files.add(FILE_INTERRUPTION);
        files.add(FILE_BANDWIDTH);
        files.add(FILE_CHUNK);
        files.add(FILE_LVL_BUFFER);

        for (int i = 0; i < files.size(); i++) {
            nameFile = files.get(i);
            try {
                FileOutputStream fileOutputStream = context.openFileOutput(nameFile, Context.MODE_APPEND);
                fileOutputStream.write(sentence.getBytes());
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                Log.e(FileLogManager.TAG, "Falha ao criar arquivo " + nameFile + ": " + e.getMessage());
            } catch (IOException e) {
                Log.e(FileLogManager.TAG, "Falha ao escrever arquivo " + nameFile + ": " + e.getMessage());
            }
        }
    }

    public boolean writeFile(String value, int mode, String nameFile) {
        String sentence = "";
        try {
            // Entries get a trailing comma so the next one can follow; for example, '{...}' is
            // written as '{...},'. Text that already ends in ']' is the sealed array from
            // closeFile and goes in unchanged. value must be non-empty, because charAt(-1) throws
            // an exception these catch blocks do not handle.
            if (value.charAt(value.length() - 1) != ']'){
                sentence = value + ",";
            } else {
                sentence = value;
            }
            // mode chooses between appending (MODE_APPEND) and replacing the file (MODE_PRIVATE).
            FileOutputStream fileOutputStream = context.openFileOutput(nameFile, mode);
            fileOutputStream.write(sentence.getBytes());
            fileOutputStream.close();
            Log.i(TAG, "Json '" + sentence + "' foi escrita no arquivo '" + nameFile + "' com sucesso!");
            return true;
        } catch (FileNotFoundException e) {
            Log.e(FileLogManager.TAG, "Falha ao criar arquivo " + nameFile + ": " + e.getMessage());
        } catch (IOException e) {
            Log.e(FileLogManager.TAG, "Falha ao escrever arquivo " + nameFile + ": " + e.getMessage());
        }
        return false;
    }

    /**
     * getFilesDir is the directory openFileInput reads from, so the buffer is sized from the same
     * file's length on disk. The bytes are read in one call and decoded with the platform default
     * charset.
     */
    public String readFile(String nameFile) {
        File path = context.getFilesDir();
        File textfile = new File(path + "/" + nameFile);
        FileInputStream input = null;

        try {
            input = context.openFileInput(nameFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        byte[] buffer = new byte[(int) textfile.length()];
        try {
            input.read(buffer);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new String(buffer);
    }

    /**
     * Truncates rather than removes: the file is reopened in MODE_PRIVATE and zero bytes are
     * written, which leaves it empty and without the opening '['.
     */
    public boolean deleteLogFile(String nameFile) {
        String sentence = "";
        try {
            FileOutputStream fileOutputStream = context.openFileOutput(nameFile, Context.MODE_PRIVATE);
            fileOutputStream.write(sentence.getBytes());
            fileOutputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Falha ao criar arquivo " + nameFile + ": " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Falha ao escrever arquivo " + nameFile + ": " + e.getMessage());
        }
        return false;
    }

    /**
     * Replaces a last ',' or ']' by "]", e.g. "[a,b," becomes "[a,b]" and a closed file stays as
     * it is; a lone "[" or an empty file becomes "[]". Because the result ends in ']', writeFile
     * adds no comma, and MODE_PRIVATE overwrites the file.
     */
    public void closeFile(String nameFile) {
        String data = readFile(nameFile);
        if (data.endsWith(",") || data.endsWith("]")) {
            data = data.substring(0, data.length() - 1);
        }
        data = (data.isEmpty() ? "[" : data) + "]";
        writeFile(data, Context.MODE_PRIVATE, nameFile);
    }
}
