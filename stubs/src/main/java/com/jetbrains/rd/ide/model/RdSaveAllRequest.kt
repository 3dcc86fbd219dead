// Stand-in for the rd IDE model's RdSaveAllRequest: asks the backend to save all documents.
package com.jetbrains.rd.ide.model

class RdSaveAllRequest : RdRequest()
