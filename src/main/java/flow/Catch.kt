package flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

// Hands the error that ends the flow to action, through kotlinx's catch.
fun catchErrors(flow: Flow<Any?>, action: suspend (Throwable) -> Unit): Flow<Any?> = flow.catch { action(it) }
