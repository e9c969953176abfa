// Page side of the native bridge: cordova.exec goes to the web view's "cordovaNative" interface,
// and the app answers with cordova.callbackFromNative(callbackId, ok, message).
var cordova = {
    nextId: 0,
    callbacks: {},
    exec: function (success, fail, service, action, args) {
        var id = service + (cordova.nextId++);
        cordova.callbacks[id] = {success: success, fail: fail};
        cordovaNative.exec(service, action, id, JSON.stringify(args || []));
    },
    callbackFromNative: function (id, ok, message) {
        var cb = cordova.callbacks[id];
        var fn = cb && (ok ? cb.success : cb.fail);
        if (fn) fn(message);
    }
};
