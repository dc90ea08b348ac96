/*
 * Fetches survey configuration from the API on the IO dispatcher, then on the main context logs
 * the survey count, stores the surveys as a workspace, and sends an installed event if the
 * response asks for one. Saving and sending each start their own coroutine back on the IO
 * dispatcher, so loadConfig returns at once and neither follow-up waits for the other. Every
 * failure is only logged; nothing is rethrown or retried.
 */
package com.talsano.surveys

import com.talsano.surveys.entities.Survey
import com.talsano.surveys.entities.Workspace
import com.talsano.surveys.helpers.Logger
import com.talsano.surveys.infrastructure.network.TalsanoApi

import java.util.Date

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConfigLoader internal constructor(
    private val talsanoApi: TalsanoApi,
    private val persistenceManager: PersistenceManager,
    private val logger: Logger,
    private val ioDispatcher: CoroutineDispatcher,
    private val mainContext: CoroutineContext)
{
    /**
     * The public constructor fixes Dispatchers.IO and Dispatchers.Main; the internal one lets
     * other dispatchers be passed in.
     */
    constructor(
        talsanoApi: TalsanoApi,
        persistenceManager: PersistenceManager,
        logger: Logger)
    : this(talsanoApi, persistenceManager, logger, Dispatchers.IO, Dispatchers.Main)

    fun loadConfig() {
        CoroutineScope(ioDispatcher).launch {
            try {
                val response = talsanoApi.loadConfig()
                withContext(mainContext) {
                    try {
                        val surveys = response.surveys
                        logger.log("Loaded ${surveys.size} surveys from api.")
                        saveSurveys(surveys)
                        // The save has only been launched by this point, so the installed event
                        // may go out before the surveys are stored.
                        if (response.installing) {
                            logger.log("Need to send installed request to api.")
                            sendInstalledRequest()
                        }
                    } catch (ex: Exception) {
                        logger.logException(ex)
                    }
                }
            } catch (ex: Exception) {
                logger.logException(ex)
            }
        }
    }

    private fun saveSurveys(surveys: List<Survey>) {
        CoroutineScope(ioDispatcher).launch {
            try {
                logger.debug("Surveys to save: $surveys")
                // Date() records when the workspace was built here, not when the API answered.
                val workspace = Workspace(Date(), surveys)
                persistenceManager.saveWorkspace(workspace)
                logger.log("Surveys saved")
            } catch (ex: Exception) {
                logger.logException(ex)
            }
        }
    }

    private fun sendInstalledRequest() {
        CoroutineScope(ioDispatcher).launch {
            try {
                talsanoApi.sendInstalledEvent()
                logger.log("Installed event has been sent.")
            } catch (ex: Exception) {
                logger.logException(ex)
            }
        }
    }
}
