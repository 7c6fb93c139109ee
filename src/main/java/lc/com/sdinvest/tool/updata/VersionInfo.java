/*
 * Mutable holder for the version-check reply; version, path and updateContent can be read back,
 * while id and time have setters only.
 */
package lc.com.sdinvest.tool.updata;

/**
 * 新版本信息（版本检查接口的返回）
 */
public class VersionInfo {

    private String id;
    private String version;
    private String path;
    private String updateContent;
    private String time;

    /**
     * id and time are stored, but no getter exposes them, so nothing can read them through this
     * class.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
