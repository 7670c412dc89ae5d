package tv.icomp.vod.vodplayer.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import tv.icomp.vod.vodplayer.log.FileName;

/**
 * Esta classe será usada para salvar algum tipo de informação de maneira fácil e rápida, usando SharedPreferences.
 * O princípio é salvar nele informações, conforme as listadas aqui, para depois recuperá-las da mesma maneira que eram salvas.
 */
public class LocalStorage {

    public static final String LABEL = "storage_label";
    public static final String VIDEO_URL = "video_url";
    public static final String LAST_VISITED_SCREEN = "last_visited_screen";
    public static final String SIZE_NAME_FILE_LIST = "size_name_file_list";
    public static final String IS_FIRST_WRITE = "is_first_write";
    public static final String FORMAT_SELECTED = "format_selected";
    public static final String OBJ_VIDEO = "obj_video";
    /**
     * Several key strings differ from their constant names ("current_time", "first_start").
     * Changing a string makes previously saved values unreachable.
     */
    public static final String PLAYER_START_TIME = "current_time";
    public static final String IS_PLAYING = "is_playing";
    public static final String IS_NOT_FIRST_START = "first_start";

    public static final String PLAYER_MODE = "player_mode";

    /**
     * Nome será salvo no arquivo .xml.
     */
    private static final String SETTINGS = "settings";
    /**
     * This key is not final, so reassigning it changes the key for every later read and write.
     */
    public static String FINGERPRINTING_TOKEN = "token_fingerprinting";

    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    public LocalStorage(Context context) {
        settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // A single editor is kept and reused for every write of this instance.
        editor = settings.edit();
    }

    // Instância única compartilhada.
    public static LocalStorage localStorage;

    /**
     * The first call decides the instance. The context argument of later calls is ignored.
     */
    public static LocalStorage getInstance(Context context) {
        if (localStorage == null)
            localStorage = new LocalStorage(context);
        return localStorage;
    }

    //-------------------------------------------------------------------------------

    public void addToStorage(String tag, String value) {
        editor.putString(tag, value);
        // commit() writes to disk synchronously and blocks the calling thread.
        editor.commit();
    }

    public void addToStorage(String tag, int value) {
        editor.putInt(tag, value);
        editor.commit();
    }

    /**
     * Longs are stored as strings, so read them with getLongFromStorage. Reading the same key with
     * getInt fails, because SharedPreferences checks the stored type.
     */
    public void addToStorage(String tag, long value) {
        editor.putString(tag, value + "");
        editor.commit();
    }

    public void addToStorage(String tag, boolean value) {
        editor.putBoolean(tag, value);
        editor.commit();
    }

    /**
     * SharedPreferences has no double type, so the value is kept as text and parsed back by
     * getDoubleFromStorage.
     */
    public void addToStorage(String tag, double value) {
        editor.putString(tag, value + "");
        editor.commit();
    }

    /**
     * The object is stored as Gson JSON. Read it back with getObjectFromStorage and the same
     * class.
     */
    public <T> void addToStorage(String tag, T value) {
        Gson gson = new Gson();
        String json = gson.toJson(value);
        editor.putString(tag, json);
        editor.commit();
    }

    /**
     * Este metodo adiciona uma lista de versões de arquivos
     * e os indexa por números, para lograr recuperá-los depois.
     */
    public void addNameFileListToStorage(String key, List<FileName> value) {
        // Entries are stored under key + index, e.g. "list0", "list1". The count is not written
        // here: the caller must store it under SIZE_NAME_FILE_LIST. Entries past a shorter new
        // list stay in storage.
        for (int i = 0; i < value.size(); i++) {
            FileName fileName = value.get(i);
            addToStorage(key + i, fileName);
        }
    }

    /**
     * Este método usa a chave enviada para recuperar uma lista de versões de arquivos.
     * O tamanho da lista é lido de SIZE_NAME_FILE_LIST.
     *
     * @return list de FileName, lista vazia se não há tamanho salvo.
     */
    public ArrayList<FileName> getNameFileListfromStorage(String key) {
        ArrayList<FileName> fileNames = new ArrayList<>();
        // One size key is shared by every list key. If nothing is saved, size is 0 and an empty
        // list is returned.
        int size = getIntFromStorage(SIZE_NAME_FILE_LIST);
        for (int i = 0; i < size; i++) {
            // A missing entry gives a null string, which Gson turns into null, so the list may
            // hold null elements.
            FileName fileName = getObjectFromStorage(key + i, FileName.class);
            fileNames.add(fileName);
        }
        return fileNames;
    }

    public <T> T getObjectFromStorage(String tag, Class<T> type) {
        String json = settings.getString(tag, null);
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    public String getStringFromStorage(String tag) {
        return settings.getString(tag, null);
    }

    public int getIntFromStorage(String tag) {
        // Absent keys read as 0.
        return settings.getInt(tag, 0);
    }

    public boolean getBooleanFromStorage(String tag) {
        return settings.getBoolean(tag, false);
    }

    /**
     * An absent or unparseable value returns 0, indistinguishable from a stored 0.
     */
    public double getDoubleFromStorage(String tag) {
        double value = 0;
        String str = settings.getString(tag, null);
        if (str != null) {
            try {
                value = Double.parseDouble(str);
            } catch (Exception e) {
                Log.e("LocalStorage", "Falha na conversão de String para Double em LocalStorage.getDoubleFromStorage");
            }
        }
        return value;
    }

    /**
     * An absent or unparseable value returns 0, same as a stored 0.
     */
    public long getLongFromStorage(String tag) {
        long value = 0;
        String str = null;
        try {
            str = settings.getString(tag, null);
            if (str != null) {
                value = Long.parseLong(str);
            }
        } catch (Exception e) {
            Log.e("LocalStorage", "Falha na conversão de String para Long em LocalStorage.getLongFromStorage");
        }
        return value;
    }
}
