// Stand-in for the IDE platform's DataExternalizer: writes and reads one value as binary data.
package com.intellij.util.io

import java.io.DataInput
import java.io.DataOutput

interface DataExternalizer<Data> {
  fun save(out: DataOutput, value: Data)

  fun read(input: DataInput): Data
}
