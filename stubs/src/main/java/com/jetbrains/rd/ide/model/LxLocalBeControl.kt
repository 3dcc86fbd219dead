// Stand-in for the rd IDE model's LxLocalBeControl: a part of a remote window shown on the client as a control of the remote UI model.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl

class LxLocalBeControl(val control: BeControl) : LxLocalComponent()
