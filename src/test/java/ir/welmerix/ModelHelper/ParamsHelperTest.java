/*
 * Checks ParamsHelper.toParams on real model classes. The first test shows which Ads fields become
 * entries and how their values are written. The second shows how AdsFilter fields are skipped when
 * they are named one at a time or as a list.
 */
package ir.welmerix.ModelHelper;

import org.junit.Test;

import ir.welmerix.Model.WebServiceModel.Ads;
import ir.welmerix.Model.WebServiceModel.AdsFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * ParamsHelper turns a model's @SerializedName fields into form parameters.
 */
public class ParamsHelperTest {

    @Test
    public void keepsAnnotatedPlainValuesAndDropsEmptyOnes() {
        Ads ads = new Ads();
        ads.setId(12);
        ads.setPrice(250000000L);
        ads.setDescription("");
        ads.setCellPhone("09120000000");
        ads.setImages(new ArrayList<>(Arrays.asList("a.png")));
        Map<String, String> params = ParamsHelper.toParams(ads);
        // Values are written as plain strings, so the int 12 becomes "12".
        assertEquals("12", params.get("ID"));
        assertEquals("09120000000", params.get("CellPhone"));
        // Primitives are always sent, zero and false included.
        assertEquals("0", params.get("SeriesID"));
        assertEquals("false", params.get("IsInstallment"));
        // Null and empty strings, longs, lists and objects are left out, and so are fields
        // without @SerializedName.
        assertFalse(params.containsKey("Description"));
        assertFalse(params.containsKey("DeliveryDate"));
        assertFalse(params.containsKey("Price"));
        assertFalse(params.containsKey("Image"));
        assertFalse(params.containsKey("ExchangeItem"));
        assertFalse(params.containsKey("carName"));
    }

    @Test
    public void leavesOutTheNamedFields() throws NoSuchFieldException {
        AdsFilter filter = new AdsFilter();
        filter.setBrandId(2);
        filter.setModelId(3);
        // The names to exclude are Java field names. For AdsFilter they are also the keys, as
        // brandId and modelId show.
        Map<String, String> params = ParamsHelper.toParams(filter, "brandId");
        assertFalse(params.containsKey("brandId"));
        assertEquals("3", params.get("modelId"));
        // The list form drops every field it names and keeps the rest, such as seriesId.
        params = ParamsHelper.toParams(filter, new ArrayList<>(Arrays.asList("brandId", "modelId")));
        assertFalse(params.containsKey("modelId"));
        assertTrue(params.containsKey("seriesId"));
        // An unknown name raises NoSuchFieldException instead of being ignored. The
        // assertTrue(false) runs only if nothing was thrown.
        try {
            ParamsHelper.toParams(filter, "noSuchField");
            assertTrue("an unknown field name must throw", false);
        } catch (NoSuchFieldException expected) {
        }
    }
}
