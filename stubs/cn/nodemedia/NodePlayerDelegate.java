/*
 * Small replacement for NodeMediaClient's player listener (the library is not served); see
 * {@link NodePlayer} for the events it hears.
 */
package cn.nodemedia;

public interface NodePlayerDelegate {

    void onEventCallback(NodePlayer player, int event, String msg);
}
