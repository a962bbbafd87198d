{
 "items": [
  {
   "id": {
    "videoId": "a1b2c3"
   },
   "snippet": {
    "title": "Yaz Şarkısı - Deniz Kıyısı",
    "thumbnails": {
     "medium": {
      "url": "http://backend.example/funsounds/thumbs/1.png"
     }
    },
    "channelTitle": "Fun Sounds",
    "duration": "PT4M13S"
   }
  },
  {
   "id": {
    "videoId": "d4e5f6"
   },
   "snippet": {
    "title": "Pop Şarkısı - Gece Yarısı",
    "thumbnails": {
     "medium": {
      "url": "http://backend.example/funsounds/thumbs/2.png"
     }
    },
    "channelTitle": "Fun Sounds",
    "duration": "PT3M58S"
   }
  },
  {
   "id": {
    "videoId": "g7h8i9"
   },
   "snippet": {
    "title": "Akustik Şarkısı - Sonbahar",
    "thumbnails": {
     "medium": {
      "url": "http://backend.example/funsounds/thumbs/3.png"
     }
    },
    "channelTitle": "Fun Sounds",
    "duration": "PT5M2S"
   }
  },
  {
   "id": {
    "videoId": "tanitim"
   },
   "snippet": {
    "title": "Yeni Uygulamamızı Dene",
    "thumbnails": {
     "medium": {
      "url": "http://backend.example/funsounds/thumbs/4.png"
     }
    },
    "channelTitle": "Fun Sounds",
    "duration": "PT0S"
   },
   "type": "1",
   "url": "http://backend.example/funsounds/tanitim.html",
   "buttontext": "Siteye git"
  },
  {
   "id": {
    "videoId": "j1k2l3"
   },
   "snippet": {
    "title": "Rock Şarkısı - Fırtına",
    "thumbnails": {
     "medium": {
      "url": "http://backend.example/funsounds/thumbs/4.png"
     }
    },
    "channelTitle": "Fun Sounds",
    "duration": "PT4M40S"
   }
  },
  {
   "id": {
    "videoId": "m4n5o6"
   },
   "snippet": {
    "title": "Halk Şarkısı - Yayla Yolu",
    "thumbnails": {
     "medium": {
      "url": "http://backend.example/funsounds/thumbs/1.png"
     }
    },
    "channelTitle": "Fun Sounds",
    "duration": "PT6M7S"
   }
  },
  {
   "id": {
    "videoId": "p7q8r9"
   },
   "snippet": {
    "title": "Caz Şarkısı - Yağmurlu Gün",
    "thumbnails": {
     "medium": {
      "url": "http://backend.example/funsounds/thumbs/2.png"
     }
    },
    "channelTitle": "Fun Sounds",
    "duration": "PT3M21S"
   }
  }
 ],
 "nextPageToken": "",
 "site": "backend.example/funsounds/",
 "bannergoster": "1"
}