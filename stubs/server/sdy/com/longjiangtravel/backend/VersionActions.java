package sdy.com.longjiangtravel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/** Version/getVersion: the newest version of the data file, and its download. */
final class VersionActions {
    VersionActions(Backend backend) {
        backend.on("Version", "getVersion", request -> {
            JSONObject latest = backend.catalogue.getJSONObject("version");
            JSONObject row = new JSONObject(latest.toString());
            int size = Integer.parseInt(latest.getString("filesize"));
            // The download holds only zeros, filesize bytes long.
            row.put("downloadurl", backend.serve("longjiangtravel.apk", new byte[size]));
            return Backend.ok(new JSONArray().put(row));
        });
    }
}
