/*
 * Replacement backend (stands in for the app's HTTP API server, which can't be had): one endpoint.
 * Each area registers its endpoints with StubServer.route(path, handler) (userRoute for logged-in
 * users' endpoints), path as in ApiUrls without the base URL (e.g. "api/user/check").
 */
package stubserver;

public interface Route {
    Reply handle(Call call) throws Exception;

    /** An endpoint for logged-in users: StubServer.userRoute answers the others not-logged-in. */
    interface ForUser {
        Reply handle(Call call, Store.User user) throws Exception;
    }
}
