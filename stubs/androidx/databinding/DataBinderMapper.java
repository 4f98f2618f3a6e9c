// Stands in for the data-binding runtime's mapper base (androidx.databinding, not served): the dependency list only.
package androidx.databinding;

import java.util.Collections;
import java.util.List;

/**
 * Unlike the library's base class, it declares none of the abstract binding lookups, only the
 * empty dependency list.
 */
public abstract class DataBinderMapper {
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
