package tv.icomp.vod.vodplayer.model;

/**
 * Uma linha da listagem de logs de uma equipe em um dia: o nome de um log enviado.
 */
public class LogModel {
    private String line;

    public LogModel(String line) {
        this.line = line;
    }

    public String getLine() {
        return line;
    }
}
