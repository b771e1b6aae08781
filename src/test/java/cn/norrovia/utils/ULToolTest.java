/*
 * Pins ULTool's JSON readers, mergeJson and its weighted random pick. A reader gives its default
 * for a null object, a missing key or a value of the wrong kind, though the string reader turns
 * numbers and booleans into their text.
 */
package cn.norrovia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class ULToolTest {

    @Test
    public void readersGiveTheDefaultForANullObjectAMissingKeyOrAWrongKind() {
        JsonObject json = JsonObject.readFrom("{\"s\":\"a\",\"n\":600,\"b\":true,\"o\":{\"k\":1}}");
        assertEquals("d", ULTool.GetJsonVal(null, "s", "d"));
        assertEquals("d", ULTool.GetJsonVal(json, "missing", "d"));
        // o holds an object, which the string reader refuses rather than turning into text.
        assertEquals("d", ULTool.GetJsonVal(json, "o", "d"));
        assertEquals("600", ULTool.GetJsonVal(json, "n", "d"));
        assertEquals("true", ULTool.GetJsonVal(json, "b", "d"));
        assertEquals(7, ULTool.GetJsonValInt(json, "s", 7));
        assertEquals(600, ULTool.GetJsonValInt(json, "n", 7));
        // A number is not read as a boolean, even a non-zero one.
        assertFalse(ULTool.GetJsonValBoolean(json, "n", false));
        assertTrue(ULTool.GetJsonValBoolean(json, "b", false));
        assertNull(ULTool.GetJsonValObject(json, "s", null));
        assertEquals(1, ULTool.GetJsonValObject(json, "o", null).get("k").asInt());
    }

    @Test
    public void mergeJsonAddsMembersAndOverwritesOnlyWithCover() {
        JsonObject a = JsonObject.readFrom("{\"x\":1,\"y\":1}");
        JsonObject b = JsonObject.readFrom("{\"y\":2,\"z\":2}");
        // Without cover, y keeps a's value 1 and only z is added.
        assertEquals(JsonObject.readFrom("{\"x\":1,\"y\":1,\"z\":2}"), ULTool.mergeJson(a, b, false));
        assertEquals(JsonObject.readFrom("{\"x\":1,\"y\":2,\"z\":2}"), ULTool.mergeJson(a, b, true));
        // a still equals its original text after both merges, so mergeJson does not write into its
        // first argument.
        assertEquals(JsonObject.readFrom("{\"x\":1,\"y\":1}"), a);
        // A null second object gives back an object equal to a.
        assertEquals(a, ULTool.mergeJson(a, null, true));
    }

    @Test
    public void probabilityParamFollowsTheWeightsOfTheSplit() {
        Set<String> unweighted = new HashSet<>();
        for (int i = 0; i < 40; i++) {
            // Weights 0, 5 and 0 leave b as the only choice, so all 40 draws must give b.
            assertEquals("b", ULTool.getProbabilityParamBySplit("a|b|c", "0|5|0", "\\|"));
            // One weight for two params: each is equally likely.
            unweighted.add(ULTool.getProbabilityParamBySplit("a|b", "0", "\\|"));
        }
        // If both params are equally likely, 40 draws all landing on one of them has odds of about
        // 2 in 2^40.
        assertEquals(Set.of("a", "b"), unweighted);
        // An empty param string gives an empty result even when it has a weight.
        assertEquals("", ULTool.getProbabilityParamBySplit("", "1", "\\|"));
    }
}
