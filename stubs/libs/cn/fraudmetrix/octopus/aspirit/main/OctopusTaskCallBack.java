package cn.fraudmetrix.octopus.aspirit.main;

// Stand-in for the data-authorisation SDK's result callback: code 0 = authorised, taskId names the task.
public interface OctopusTaskCallBack {
    void onCallBack(int code, String taskId);
}
