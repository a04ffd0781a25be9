package cn.nodemedia;

/**
 * Small replacement for NodeMediaClient's player listener (the library is not served); see
 * {@link NodePlayer} for the events it hears.
 */
public interface NodePlayerDelegate {

    void onEventCallback(NodePlayer player, int event, String msg);
}
