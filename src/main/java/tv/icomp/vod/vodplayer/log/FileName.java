package tv.icomp.vod.vodplayer.log;

/**
 * O nome de um arquivo, guardado em listas pelo LocalStorage.
 */
public class FileName {
    private String name;

    public FileName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
