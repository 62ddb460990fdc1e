/*
 * Stand-in for the play billing library (a service this app cannot reach here): it connects to no
 * store, sells nothing and answers every request itself. Only what SetWallpaperActivity calls.
 */
package b.a.a.a;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/** The product query: every SKU asked for is described by its SKU and type, nothing more. */
public class p implements Callable<Void> {
    private final d client;
    private final String type;
    private final List<w> skus;
    private final k listener;

    public p(d client, String type, List<w> skus, Object unused, k listener) {
        this.client = client;
        this.type = type;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        final List<j> products = new ArrayList<>();
        // Every SKU gets a product with no price or title, while the library's store answer leaves
        // out unknown SKUs.
        for (w sku : skus) {
            products.add(new j(new JSONObject().put("productId", sku.a).put("type", type).toString()));
        }
        client.main.post(() -> listener.a(v.of(0, ""), products));
        return null;
    }
}
