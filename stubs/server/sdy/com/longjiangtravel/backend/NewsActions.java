package sdy.com.longjiangtravel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The stand-in's News actions (Info group), from catalogue.news. */
final class NewsActions {
    private final Backend backend;
    private final JSONObject news;

    NewsActions(Backend backend) throws Exception {
        this.backend = backend;
        news = backend.catalogue.getJSONObject("news");
        backend.on("Info", "getInfoType", request -> HomeActions.list(news.getJSONArray("themes")));
        backend.on("Info", "getInfoList", request -> {
            JSONArray articles = news.getJSONArray("articles");
            JSONArray theme = new JSONArray();
            for (int i = 0; i < articles.length(); i++) {
                if (articles.getJSONObject(i).getString("theme_id").equals(request.optString("row_id"))) {
                    theme.put(articles.get(i));
                }
            }
            return HomeActions.list(Backend.page(theme, request.optInt("page_num", 1), request.optInt("page_size", 10)));
        });
    }

    /** The newest articles of every theme, at most num of them. */
    JSONArray latest(int num) throws Exception {
        JSONArray articles = news.getJSONArray("articles");
        List<JSONObject> all = new ArrayList<>();
        for (int i = 0; i < articles.length(); i++) {
            all.add(articles.getJSONObject(i));
        }
        all.sort((a, b) -> b.optString("createtime").compareTo(a.optString("createtime")));
        return new JSONArray(all.subList(0, Math.min(num, all.size())));
    }
}
