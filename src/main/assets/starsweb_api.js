// The starsweb API of the app's web pages. The page sends paths to the app with starsweb.$send,
// listens to the app's events with starsweb.$on, and the app raises them with starsweb.$emit.
// The modules' objects (starsweb.app, starsweb.auth, ...) come from the app after "initStarsWeb".
(function () {
    if (window.starsweb && window.starsweb.$client) {
        return;
    }
    var handlers = {};
    window.starsweb = {
        $send: function (path) {
            window.stars.postMessage(path);
        },
        $on: function (event, handler) {
            (handlers[event] = handlers[event] || []).push(handler);
        },
        $emit: function (event, payload) {
            var list = handlers[event] || [];
            for (var i = 0; i < list.length; i++) {
                list[i](payload);
            }
            // A page that does not listen before the close lets the screen close at once.
            if (event === 'starsbeforeclose' && list.length === 0) {
                window.starsweb.$send('starsweb.$client/close');
            }
        }
    };
    window.starsweb.$send('initStarsWeb');
})();
