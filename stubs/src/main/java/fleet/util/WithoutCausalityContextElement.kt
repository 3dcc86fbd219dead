// Stand-in for fleet's WithoutCausalityContextElement: marks coroutines whose calls need no causality stamp.
package fleet.util

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object WithoutCausalityContextElement : AbstractCoroutineContextElement(WithoutCausalityContextElement),
                                         CoroutineContext.Key<WithoutCausalityContextElement>
